package com.alrevel.quote2;

/** Starts the quote engine: the dispatcher and the long-lived quote connection. */
public class AppInitializer {
    public static void init() {
        // Created first, so the dispatcher exists before the connection thread reports its first
        // state.
        QuoteDataManager.getInstance();
        SocketManager.getInstance().notifyEvent("CONNECT");
    }
}
