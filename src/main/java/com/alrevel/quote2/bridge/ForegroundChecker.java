package com.alrevel.quote2.bridge;

/** Tells the quote engine whether the app is in the foreground. */
public interface ForegroundChecker {
    /**
     * Returning false stops SocketManager from scheduling a reconnect after the connection is
     * lost.
     */
    boolean isForeground();
}
