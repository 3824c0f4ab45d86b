package com.alrevel.constant;

import com.alrevel.common.config.ServerSettings;

/**
 * The key that signs passport requests (SignUtils).
 */
public final class AppConfig {

    /**
     * Not cached here: each call reads the key from ServerSettings again.
     */
    private AppConfig() {
    }

    public static String getSecretKey() {
        return ServerSettings.get("secret.key");
    }
}
