package com.raltarel.customer.model;

/** The CRM's answer to a sent chat message: the stored message id and its (uploaded) content. */
public class SendResult {
    /**
     * Only getters; nothing in this class sets these fields.
     */
    private long msg_id;
    private String content;

    public long getMsg_id() {
        return msg_id;
    }

    public String getContent() {
        return content;
    }
}
