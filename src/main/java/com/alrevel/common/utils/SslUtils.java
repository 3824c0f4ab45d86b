/*
 * createSslConfig builds a trust manager from an in-memory store of the given certificates, or
 * from the system store when certificates is null. It optionally loads client key managers from
 * the BKS stream and combines both in a TLS SSLContext. It returns the socket factory with the
 * trust manager it used, and wraps any failure in IllegalStateException.
 */
package com.alrevel.common.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS setup for OkHttp: trusts the given certificates, or the system's when there are none, and
 * presents the client key of a BKS store when one is given.
 */
public final class SslUtils {

    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    private SslUtils() {
    }

    public static SslConfig createSslConfig(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = null;
            if (certificates != null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store; the certificates go in under the aliases
                // "cert0", "cert1" and so on.
                trustStore.load(null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each stream is read here but not closed, so closing stays with the caller.
                    trustStore.setCertificateEntry("cert" + i, (X509Certificate) factory.generateCertificate(certificates[i]));
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null store makes the factory use the system's default trusted certificates.
            tmf.init(trustStore);
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                // password is required whenever bksFile is given; a null password throws inside
                // the try and surfaces as IllegalStateException.
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            SslConfig config = new SslConfig();
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    // Keeps the last X509TrustManager found; the context below trusts only that
                    // one.
                    config.trustManager = (X509TrustManager) tm;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // uses the default source.
            context.init(keyManagers, new TrustManager[]{config.trustManager}, null);
            config.sslSocketFactory = context.getSocketFactory();
            return config;
        } catch (Exception e) {
            throw new IllegalStateException("TLS setup failed", e);
        }
    }
}
