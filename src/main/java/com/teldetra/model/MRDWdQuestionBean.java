/*
 * Holds one three-option quiz question for display: question text, answer options, a countdown in
 * seconds kept as text, a round and a post time. Instances come either from mock() with fixed
 * sample text or from transform(), which copies a socket MsgQuestion. The option getters add
 * letter labels, and getAnswerList() gathers the labelled options in A, B, C order.
 */
package com.teldetra.model;

import com.teldetra.socket.model.MsgQuestion;
import com.teldetra.util.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MRDWdQuestionBean implements Serializable {
    private String round;
    private String q;
    private String a1;
    private String a2;
    private String a3;
    private String answer_seconds;
    private long post_time;
    private List<String> mAnswerList;

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    /**
     * Returns the stored option with an "A. " label; toString() shows the raw, unlabelled value,
     * and a null option yields "A. null".
     */
    public String getA1() {
        return "A. " + a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return "B. " + a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return "C. " + a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    /**
     * Stored as text so that transform() can fill it by string concatenation; it is parsed through
     * NumberParser on every read.
     */
    public int getAnswer_seconds() {
        return NumberParser.parseInt(answer_seconds);
    }

    public void setAnswer_seconds(String answer_seconds) {
        this.answer_seconds = answer_seconds;
    }

    public long getPost_time() {
        return post_time;
    }

    public void setPost_time(long post_time) {
        this.post_time = post_time;
    }

    /**
     * Built once on the first call from the labelled getters and then cached, so setA1 to setA3
     * calls made afterwards do not change a list that already exists.
     */
    public List<String> getAnswerList() {
        if (mAnswerList == null) {
            mAnswerList = new ArrayList<>();
            mAnswerList.add(getA1());
            mAnswerList.add(getA2());
            mAnswerList.add(getA3());
        }
        return mAnswerList;
    }

    public static MRDWdQuestionBean mock() {
        MRDWdQuestionBean bean = new MRDWdQuestionBean();
        bean.q = "10. 读书自古以来备受推崇！那是因为，书中自有___，书中自有颜如玉！";
        bean.a1 = "黄金窝";
        bean.a2 = "黄金屋";
        bean.a3 = "金鸡窝";
        bean.answer_seconds = "10";
        return bean;
    }

    @Override
    public String toString() {
        return "MRDWdQuestionBean{" +
                "round='" + round + '\'' +
                ", q='" + q + '\'' +
                ", a1='" + a1 + '\'' +
                ", a2='" + a2 + '\'' +
                ", a3='" + a3 + '\'' +
                ", answer_seconds='" + answer_seconds + '\'' +
                ", post_time=" + post_time +
                '}';
    }

    /**
     * Copies only the question, the three options and the seconds, the last turned to text by "" +
     * concatenation; round and post_time keep their defaults of null and 0.
     */
    public static MRDWdQuestionBean transform(MsgQuestion question) {
        MRDWdQuestionBean bean = new MRDWdQuestionBean();
        bean.q = question.getQ();
        bean.a1 = question.getA1();
        bean.a2 = question.getA2();
        bean.a3 = question.getA3();
        bean.answer_seconds = "" + question.getAnswer_seconds();
        return bean;
    }
}
