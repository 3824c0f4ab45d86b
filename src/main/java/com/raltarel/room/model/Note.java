/*
 * Holds one note, both as read from the server and as built locally for sending through the
 * setters. A reply carries the note it answers in reply_note, so one note can nest inside another.
 * sendStatus and messageSpannable are set only by callers. messageSpannable is transient, so
 * serializers that honour the keyword skip it.
 */
package com.raltarel.room.model;

/**
 * 纸条: a private note between a user and a teacher. chat_type 1 is the teacher's reply;
 * reply_flag "1" replied, "-1" not yet; sendStatus -1 failed, 0 sending, 1 sent.
 */
public class Note {
    private String id;
    private String room_id;
    private String to_uid;
    private String message;
    private int chat_type;
    private String create_time;
    private User from_user;
    /**
     * The nested note that a reply answers; it is a full Note, so it may carry its own reply_note.
     */
    private Note reply_note;
    /**
     * Id of the answered note, which can be set when a reply is built locally.
     */
    private String reply_note_id;
    private String reply_flag;
    private String status;
    /**
     * An int, so it is 0, which the class comment reads as sending, until a caller sets it.
     */
    private int sendStatus;
    /**
     * A styled form of message that callers set; it is not part of the server data.
     */
    private transient CharSequence messageSpannable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public User getFrom_user() {
        return from_user;
    }

    public void setFrom_user(User from_user) {
        this.from_user = from_user;
    }

    public Note getReply_note() {
        return reply_note;
    }

    public String getReply_note_id() {
        return reply_note_id;
    }

    public void setReply_note_id(String reply_note_id) {
        this.reply_note_id = reply_note_id;
    }

    public void setReply_flag(String reply_flag) {
        this.reply_flag = reply_flag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public CharSequence getMessageSpannable() {
        return messageSpannable;
    }

    public void setMessageSpannable(CharSequence messageSpannable) {
        this.messageSpannable = messageSpannable;
    }

    /** The writer of a note. */
    public static class User {
        private String uid;
        private String nickname;
        /**
         * Both nickname and user_nicename are kept, each with its own getter and setter.
         */
        private String user_nicename;
        private String head_portrait;
        /**
         * Write-only here: a setter is declared but no getter.
         */
        private boolean is_youke;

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

        public void setIs_youke(boolean is_youke) {
            this.is_youke = is_youke;
        }
    }
}
