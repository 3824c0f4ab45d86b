package com.teldetra.event;

/**
 * The quiz's RxBus events.
 */
public class QuestionEvents {

    /** The user used a revival card: one card fewer. */
    public static class UseResurrectionCard {
    }
}
