/*
 * Supplies image streams to Universal Image Loader by overriding its network fetch. The URI is
 * parsed into a URL, opened through NBSInstrumentation, and given the connect and read timeouts
 * passed to the constructor. For https URIs the connection also gets a hostname verifier and is
 * connected at once; for http it connects when its input stream is first read. The stream is
 * buffered and wrapped in FlushedInputStream before it goes back to the loader.
 */
package com.talranix.base;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpsImageDownloader extends BaseImageDownloader {

    /**
     * Looks up the platform default verifier on every check, so hosts are matched just as a plain
     * HttpsURLConnection would match them.
     */
    static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };

    public static final String TAG = HttpsImageDownloader.class.getName();

    /**
     * Both values are in milliseconds: 5 seconds to connect and 20 seconds to read. The
     * one-argument constructor passes them to the base class, which stores them as connectTimeout
     * and readTimeout.
     */
    public static final int CONNECT_TIMEOUT = 5 * 1000;
    public static final int READ_TIMEOUT = 20 * 1000;

    public HttpsImageDownloader(Context context) {
        this(context, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    public HttpsImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        HttpURLConnection conn;
        // Scheme is the base loader's URI classifier, and only https URIs take this branch, so the
        // cast to HttpsURLConnection matches the connection type that https URLs open.
        if (Scheme.ofUri(imageUri) == Scheme.HTTPS) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
            conn = httpsConn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Only this branch connects explicitly; on the http branch getInputStream below opens
            // the connection, with the timeouts already set.
            conn.connect();
        } else {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        }
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return new FlushedInputStream(new BufferedInputStream(conn.getInputStream()));

    }

}
