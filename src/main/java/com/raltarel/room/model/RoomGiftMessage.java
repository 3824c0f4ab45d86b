/*
 * Holds a gift pushed to the room, with every field a string as received. It names the sender by
 * id, name, level and head_portrait, the teacher by id and name, and the gift by id, name,
 * gift_url and gif, followed by num and create_time. Only getters are declared, and there are no
 * setters or constructor.
 */
package com.raltarel.room.model;

/**
 * A gift pushed to the room.
 */
public class RoomGiftMessage {
    private String user_id;
    private String user_name;
    private String user_level;
    private String head_portrait;
    private String teacher_id;
    private String teacher_name;
    private String gift_id;
    private String gift_name;
    private String gift_url;
    private String gif;
    /**
     * Kept as a string, so callers that need a count must parse it.
     */
    private String num;
    private String create_time;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_level() {
        return user_level;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_url() {
        return gift_url;
    }

    public String getGif() {
        return gif;
    }

    public String getNum() {
        return num;
    }

    public String getCreate_time() {
        return create_time;
    }
}
