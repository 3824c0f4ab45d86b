/*
 * Holds who made a call: uid, nickname and head_portrait. It is Serializable so that Call can put
 * it into a Parcel with writeSerializable, so any field added here must be serializable too.
 */
package com.raltarel.room.model;

import java.io.Serializable;

/**
 * The teacher who made a call.
 */
public class CallTeacher implements Serializable {
    private String uid;
    private String nickname;
    private String head_portrait;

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

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
