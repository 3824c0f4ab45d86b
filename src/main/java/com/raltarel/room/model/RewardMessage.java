package com.raltarel.room.model;

/**
 * A reward pushed to the room: who paid, and which teacher (user_level "2") or host ("10").
 */
public class RewardMessage {
    private String user_name;
    /**
     * A string code, so compare "2" and "10" as text; as text, "10" sorts before "2".
     */
    private String user_level;
    private String head_portrait;
    private String teacher_name;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_level() {
        return user_level;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
