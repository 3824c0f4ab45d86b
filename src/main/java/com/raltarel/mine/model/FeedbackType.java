package com.raltarel.mine.model;

/**
 * A feedback label the user can pick.
 */
public class FeedbackType {
    /**
     * There is no setter, so the text comes in only when the object is filled from data.
     */
    private String type;

    public String getType() {
        return type;
    }
}
