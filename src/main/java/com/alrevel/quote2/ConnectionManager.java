package com.alrevel.quote2;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.config.CacheConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The long-lived quote socket: frames of a 4-byte big-endian length and a BaseMsg (MessageUtils.writeMsg)
 * both ways. Incoming frames go to QuoteDataManager.onData; outgoing requests are queued with
 * addRequest and written by flush.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile ConnectionManager instance;

    private final MessageSender sender = new MessageSender();
    private volatile Socket socket;
    /**
     * Non-null only while connected. It is read from other threads by isConnected and flush, hence
     * volatile.
     */
    private volatile OutputStream out;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    public void addRequest(MessageSender.RequestWriter writer) {
        sender.add(writer);
    }

    public void flush() {
        // Reads out once. If the connection has dropped, the queued requests are discarded.
        sender.flush(out);
    }

    public boolean isConnected() {
        return out != null;
    }

    /**
     * Connects, reports state 16 (which sends the login and lets the pages re-subscribe) and reads
     * frames until the socket closes. Throws only when it cannot connect. Runs on the connection
     * thread of SocketManager.
     */
    void connect() throws IOException {
        Socket s = new Socket();
        s.setTcpNoDelay(true);
        s.connect(new InetSocketAddress(CacheConfig.getQuoteHost(), CacheConfig.getQuotePort()), CONNECT_TIMEOUT);
        // Stored so that close(), called from another thread, can end the blocking read below.
        socket = s;
        try {
            // Set before state 16, because the login and re-subscriptions flushed on 16 need an
            // open stream or they are dropped.
            out = new BufferedOutputStream(s.getOutputStream());
            QuoteDataManager.getInstance().dispatchMessage(16);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                // Blocks until a whole frame arrives. End of stream throws EOFException, which
                // ends the loop.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                QuoteDataManager.getInstance().onData(frame);
            }
        } catch (IOException e) {
            Logger.e(TAG, "quote connection closed: " + e.getMessage());
        } finally {
            // Cleared before closing, so flush stops handing this stream to the sender.
            out = null;
            socket = null;
            s.close();
        }
    }

    void close() {
        // Read once: connect may null the field between the check and the close.
        Socket s = socket;
        if (s != null) {
            try {
                // Closing makes the blocking read in connect throw, which ends its loop.
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
