/*
 * Plain holder for one room member: strings for id, two name forms, portrait, origin and level,
 * plus two boolean flags. Only uid, nickname, user_nicename, head_portrait and is_youke have
 * setters; is_teacher, origin and user_level are only read here. user_level is kept as text, not
 * as a number.
 */
package com.raltarel.room.model;

/**
 * A room member as the chat and rank lists show it.
 */
public class RoomUser {
    private String uid;
    private String nickname;
    private String user_nicename;
    private String head_portrait;
    private boolean is_youke;
    private boolean is_teacher;
    private String origin;
    private String user_level;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    /**
     * is_youke can be written but has no getter in this class.
     */
    public void setIs_youke(boolean is_youke) {
        this.is_youke = is_youke;
    }

    public String getOrigin() {
        return origin;
    }

    public String getUser_level() {
        return user_level;
    }

    /**
     * The teacher flag is read through is_teacher() rather than a get-prefixed getter, so callers
     * must use this exact name.
     */
    public boolean is_teacher() {
        return is_teacher;
    }
}
