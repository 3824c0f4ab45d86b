/*
 * Describes one posted question: its round, the question text, three answer texts, the answer time
 * in seconds and the post time.
 */
package com.teldetra.socket.model;

public class MsgQuestion {
    private String a1;
    private String a2;
    private String a3;
    /**
     * Kept as a plain count of seconds; no code here turns it into a deadline, so callers combine
     * it with post_time themselves.
     */
    private int answer_seconds;
    private int post_time;
    private String q;
    private int round;

    public int getRound() {
        return this.round;
    }

    public String getQ() {
        return this.q;
    }

    public String getA1() {
        return this.a1;
    }

    public String getA2() {
        return this.a2;
    }

    public String getA3() {
        return this.a3;
    }

    public int getAnswer_seconds() {
        return this.answer_seconds;
    }

    public int getPost_time() {
        return this.post_time;
    }

    @Override
    public String toString() {
        return "MsgQuestion{round=" + this.round + ", q='" + this.q + "', a1='" + this.a1 + "', a2='" + this.a2 + "', a3='" + this.a3 + "', answer_seconds=" + this.answer_seconds + ", post_time=" + this.post_time + '}';
    }
}
