/*
 * Runs the quote connection on its own thread, at most one at a time. notifyEvent("CONNECT")
 * starts that thread, and ConnectionManager.connect blocks on it until the socket closes.
 * runConnection then clears the thread under the same lock, reports 256 or 512 and, while the app
 * is in the foreground, schedules another CONNECT after RETRY_SECONDS. CLOSE only closes the
 * socket, so the same path follows and may reconnect.
 */
package com.alrevel.quote2;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.bridge.AppStateManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Opens and closes the quote connection on events: "CONNECT" starts it when none is running,
 * "CLOSE" drops it. States go to QuoteDataManager.dispatchMessage: 64 connecting, 16 connected,
 * 256 closed, 512 failed. A lost connection is retried after a pause while the app is in the foreground.
 */
public class SocketManager {
    private static final String TAG = "SocketManager";
    private static final long RETRY_SECONDS = 3;
    private static SocketManager instance;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private Thread connection;

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public synchronized void notifyEvent(String event) {
        Logger.i(TAG, "event " + event);
        if ("CONNECT".equals(event)) {
            // The null check under the monitor keeps one connection thread, so a CONNECT during a
            // live connection is ignored.
            if (connection == null) {
                connection = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runConnection();
                    }
                }, "quote-socket");
                connection.start();
            }
        } else if ("CLOSE".equals(event)) {
            ConnectionManager.getInstance().close();
        }
    }

    private void runConnection() {
        QuoteDataManager.getInstance().dispatchMessage(64);
        // 256 stays when connect returns normally, meaning the socket opened and later closed; 512
        // only when connect itself throws.
        int state = 256;
        try {
            ConnectionManager.getInstance().connect();
        } catch (Exception e) {
            state = 512;
            Logger.e(TAG, "quote connect failed: " + e.getMessage());
        }
        // Cleared before the retry is scheduled, so the scheduled CONNECT finds no thread and
        // starts a new one.
        synchronized (this) {
            connection = null;
        }
        QuoteDataManager.getInstance().dispatchMessage(state);
        if (AppStateManager.getInstance().isForeground()) {
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    notifyEvent("CONNECT");
                }
            }, RETRY_SECONDS, TimeUnit.SECONDS);
        }
    }
}
