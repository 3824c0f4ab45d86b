/*
 * Carries a mutable int code and optional message; receivers test the code with matchesEvent,
 * since there is no getter for it. The code is 0 and the message null until set.
 */
package com.alrevel.common.core.rxbus.events;

/**
 * Trade events: 12289 trade login, 12291 token expired, 12306 socket error (message: the host).
 */
public class TradeEvent {

    private int code;

    private String message;

    public TradeEvent() {
    }

    public TradeEvent(int code) {
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean matchesEvent(int code) {
        return this.code == code;
    }
}
