package com.alrevel.common.config;

import android.app.Activity;

/**
 * The CRM server (customer chat, indicator privileges) and the room-list signing key.
 */
public final class CrmUrls {

    private CrmUrls() {
    }

    /**
     * The same HTTP base URL as the other servers.
     */
    public static String getCrmBaseUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    /**
     * Read from servers.properties unless a system property overrides it.
     */
    public static String getRoomListSecretKey(Activity activity) {
        return ServerSettings.get("roomlist.secret.key");
    }
}
