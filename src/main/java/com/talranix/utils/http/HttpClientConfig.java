package com.talranix.utils.http;

import okhttp3.OkHttpClient;

/** The OkHttpClient the legacy HTTP requests share; the application sets it at start. */
public class HttpClientConfig {
    private static OkHttpClient client;

    public static void init(OkHttpClient okHttpClient) {
        // Replaces any default client getClient may already have created.
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        // Falls back to a default client when init was never called.
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
