/*
 * Runs one client connection on its own thread. It connects plain or over TLS and checks the
 * certificate against the host, then polls in a loop. Each pass hands the SocketHandler the output
 * stream, and the input stream when bytes are waiting. onConnected, onFail and onDisconnected are
 * never called on this thread; each goes through handler.post. The loop ends on interrupt or a
 * closed socket. Any exception posts onFail, and onDisconnected is posted in every case once the
 * socket is closed.
 */
package com.raltarel.core.socket;

import com.alrevel.common.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens one socket and keeps it until the thread is interrupted or the connection fails: pending
 * messages are written, available input is read, each through the SocketHandler.
 */
public class SocketThread implements Runnable {
    private static final String TAG = "SocketThread";
    private final String host;
    private final int port;
    private final boolean useSSL;
    private final int connectTimeout;
    private final SocketHandler handler;

    public SocketThread(String host, int port, boolean useSSL, int connectTimeout, SocketHandler handler) {
        this.host = host;
        this.port = port;
        this.useSSL = useSSL;
        this.connectTimeout = connectTimeout;
        this.handler = handler;
    }

    @Override
    public void run() {
        Socket socket = null;
        try {
            socket = useSSL ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            // connectTimeout bounds only the connect here; the same value is later passed to
            // handleSocketRead.
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
            if (useSSL) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.startHandshake();
                // startHandshake does no host name check, so the session is matched against host
                // with the platform's default verifier; a mismatch ends in the catch like any
                // other failure.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onConnected();
                }
            });
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            while (!Thread.currentThread().isInterrupted() && !socket.isClosed()) {
                boolean busy = handler.handleSocketWrite(out);
                // available() is checked first, so handleSocketRead is only called with bytes
                // already buffered and the loop itself never waits on input before its next write.
                if (in.available() > 0) {
                    busy |= handler.handleSocketRead(connectTimeout, in);
                }
                // The 50 ms sleep happens only when neither write nor read reported work, so a
                // busy connection is polled without pause.
                if (!busy) {
                    Thread.sleep(50);
                }
            }
        } catch (final Exception e) {
            Logger.e(TAG, host + ":" + port, e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onFail(null, e);
                }
            });
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ignored) {
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onDisconnected();
                }
            });
        }
    }
}
