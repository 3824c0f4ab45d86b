/*
 * Wraps one list of RoomTeacher; getTeachers returns that list itself, null when never filled.
 */
package com.raltarel.room.model;

import com.raltarel.home.model.RoomTeacher;

import java.util.List;

/**
 * The room's teachers.
 */
public class RoomTeacherInfo {
    private List<RoomTeacher> teachers;

    public List<RoomTeacher> getTeachers() {
        return teachers;
    }
}
