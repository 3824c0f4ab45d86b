/*
 * Quiz-start announcement holding a term number, start and post times as ints, and a text message,
 * all read-only with no setters and a toString for logging.
 */
package com.teldetra.socket.model;

public class MsgQuizStart {
    private String msg;
    private int post_time;
    private int start_time;
    private int term;

    public int getTerm() {
        return this.term;
    }

    public int getStart_time() {
        return this.start_time;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getPost_time() {
        return this.post_time;
    }

    @Override
    public String toString() {
        return "MsgQuizStart{term=" + this.term + ", start_time=" + this.start_time + ", msg='" + this.msg + "', post_time=" + this.post_time + '}';
    }
}
