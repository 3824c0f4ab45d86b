package com.raltarel.room.model;

/**
 * The id and time the server gave a sent chat message.
 */
public class MessageResult {
    /**
     * Both come from the server after the send; a message has neither before then.
     */
    private String msg_id;
    private String send_time;

    public String getMsg_id() {
        return msg_id;
    }

    public String getSend_time() {
        return send_time;
    }
}
