package com.teldetra.model;

/**
 * The answer to a submitted choice: pass_all when every question is right, pass "0" when wrong,
 * use_card "1" when a revival card saved the user.
 */
public class MRDAnswerQuestionResult {
    private boolean pass_all;
    /**
     * Text, not a boolean: compare with "0".
     */
    private String pass;
    /**
     * Text: "1" when a card was used.
     */
    private String use_card;

    public boolean isPass_all() {
        return pass_all;
    }

    public String getPass() {
        return pass;
    }

    public String getUse_card() {
        return use_card;
    }
}
