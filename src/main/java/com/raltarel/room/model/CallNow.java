package com.raltarel.room.model;

/**
 * The room's current call and its pinned message; either may be absent.
 */
public class CallNow {
    private Call call;
    /**
     * Read call and top separately; either may come without the other.
     */
    private CallTop top;

    public Call getCall() {
        return call;
    }

    public CallTop getTop() {
        return top;
    }
}
