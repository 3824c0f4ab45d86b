/*
 * One reward row: its id, the paying user and the teacher paid, both as RoomUser, and the time as
 * a string.
 */
package com.raltarel.room.model;

/**
 * One reward: who paid which teacher, and when.
 */
public class RewardHistory {
    private String id;
    private RoomUser user_info;
    private RoomUser teacher_info;
    private String create_time;

    public String getId() {
        return id;
    }

    public RoomUser getUser_info() {
        return user_info;
    }

    public RoomUser getTeacher_info() {
        return teacher_info;
    }

    public String getCreate_time() {
        return create_time;
    }
}
