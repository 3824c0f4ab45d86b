package com.teldetra.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reveal of a question (wd_answers): the question, the right option (1 to 3) and how many
 * chose each option (a1 to a3).
 */
public class MRDWdAnswerBean implements Serializable {
    private String round;
    private MRDWdQuestionBean question;
    /**
     * 1-based; 0, the value when absent, matches no index.
     */
    private int true_answer;
    private int a1;
    private int a2;
    private int a3;

    public String getRound() {
        return round;
    }

    public MRDWdQuestionBean getQuestion() {
        return question;
    }

    public int getTrue_answer() {
        return true_answer;
    }

    /** index is 0-based. */
    public boolean isThisIndexRightAnswer(int index) {
        // Index 0 is option 1, matching the order of getAnswerInfoList.
        return true_answer == index + 1;
    }

    /** Each option's count and its share of all answers. */
    public List<AnswerInfo> getAnswerInfoList() {
        // Counts 2, 6 and 0 give shares 0.25, 0.75 and 0. With no answers every share is 0 rather
        // than NaN.
        int total = a1 + a2 + a3;
        // A new list on each call, ordered option 1 to 3.
        List<AnswerInfo> list = new ArrayList<>();
        for (int count : new int[]{a1, a2, a3}) {
            list.add(new AnswerInfo(count, total == 0 ? 0f : (float) count / total));
        }
        return list;
    }

    /** How many chose one option. */
    public static class AnswerInfo implements Serializable {
        private final int quantity;
        private final float ratio;

        AnswerInfo(int quantity, float ratio) {
            this.quantity = quantity;
            this.ratio = ratio;
        }

        public String getQuantityString() {
            return String.valueOf(quantity);
        }

        public float getAnswerRatio() {
            return ratio;
        }
    }
}
