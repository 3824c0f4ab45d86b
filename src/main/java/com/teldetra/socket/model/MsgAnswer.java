/*
 * Answer-reveal message that adds to the BaseMsg envelope a round number, the question with its
 * three choice texts, three integers a1 to a3, a true_answer value and a post time.
 */
package com.teldetra.socket.model;

public class MsgAnswer extends BaseMsg {
    /**
     * Unlike the choice texts in Question, these three are ints; no setter or constructor assigns
     * any field here, so values come only from reflective mapping or stay 0.
     */
    private int a1;
    private int a2;
    private int a3;
    private int post_time;
    private Question question;
    private int round;
    private int true_answer;

    public Question getQuestion() {
        return this.question;
    }

    public int getRound() {
        return this.round;
    }

    public int getA1() {
        return this.a1;
    }

    public int getA2() {
        return this.a2;
    }

    public int getA3() {
        return this.a3;
    }

    public int getTrue_answer() {
        return this.true_answer;
    }

    public int getPost_time() {
        return this.post_time;
    }

    @Override
    public String toString() {
        // Lists only this class's own fields; the inherited cmd, msg_id and room_id are left out.
        return "MsgAnswer{question=" + this.question + ", round=" + this.round + ", a1=" + this.a1 + ", a2=" + this.a2 + ", a3=" + this.a3 + ", true_answer=" + this.true_answer + ", post_time=" + this.post_time + '}';
    }

    public static class Question {
        private String a1;
        private String a2;
        private String a3;
        private String q;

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

        @Override
        public String toString() {
            return "Question{q='" + this.q + "', a1='" + this.a1 + "', a2='" + this.a2 + "', a3='" + this.a3 + "'}";
        }
    }
}
