package com.raltarel.room.model;

import com.raltarel.home.model.RoomTeacher;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts a room offers and the teachers who may receive them.
 */
public class RoomTeacherGift implements Serializable {
    /**
     * Neither list has a setter. Each getter returns the stored list itself, which is null when
     * nothing set it.
     */
    private List<RoomGift> roomGifts;
    private List<RoomTeacher> roomTeachers;

    public List<RoomGift> getRoomGifts() {
        return roomGifts;
    }

    public List<RoomTeacher> getRoomTeachers() {
        return roomTeachers;
    }
}
