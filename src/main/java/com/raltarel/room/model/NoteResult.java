package com.raltarel.room.model;

/**
 * The id and time the server gave a sent note.
 */
public class NoteResult {
    /**
     * Both come from the server after the send; a local note has neither before then.
     */
    private String note_id;
    private String send_time;

    public String getNote_id() {
        return note_id;
    }

    public String getSend_time() {
        return send_time;
    }
}
