package com.raltarel.core.socket;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Callbacks of one long-lived socket run by SocketThread: the write and read steps run on the
 * socket thread, the connection events are posted to the main thread.
 */
public abstract class SocketHandler extends Handler {

    public SocketHandler() {
        // Bound to the main looper, so events posted by SocketThread run on the main thread from
        // any constructing thread.
        super(Looper.getMainLooper());
    }

    /** The next message to write, or null when there is nothing to send. */
    protected abstract Object getSend();

    /**
     * Returns whether anything was written; true skips the 50 ms idle pause.
     */
    public abstract boolean handleSocketWrite(OutputStream outputStream) throws IOException;

    /**
     * Called only when input is available; true also skips the pause.
     */
    public abstract boolean handleSocketRead(int connectTimeout, InputStream inputStream) throws IOException, OutOfMemoryError;

    public abstract void onConnected();

    public abstract void onDisconnected();

    /**
     * SocketThread passes null as ctx.
     */
    public abstract void onFail(Object ctx, Exception e);
}
