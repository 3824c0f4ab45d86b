/*
 * Holds one teacher as parsed from room data; which fields are set depends on whether the object
 * came from a room row or from the room's teacher list. Being Serializable, it can be passed whole
 * in an Intent extra or a Bundle.
 */
package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 房间讲师: name and intro on a room row; uid, names, portrait and intros in the room's teacher
 * list.
 */
public class RoomTeacher implements Serializable {
    private String name;
    private String intro;
    private String uid;
    private String nickname;
    private String user_nicename;
    private String head_portrait;
    private String teacher_brief_info;
    private String user_intro;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid, user_nicename and head_portrait are the only fields with setters, so only these can be
     * changed after parsing.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getTeacher_brief_info() {
        return teacher_brief_info;
    }

    public String getUser_intro() {
        return user_intro;
    }
}
