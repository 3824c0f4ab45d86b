/*
 * Resolves the passport, backup and message server URLs to the one HTTP base URL from
 * ServerSettings, and reads the sign key, app name and app key as plain settings by name.
 */
package com.alrevel.common.config;

/**
 * The passport (account) and message servers, and the keys that sign their requests.
 */
public final class AccountUrls {

    private AccountUrls() {
    }

    public static String getPassportUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    public static String getPassportBackupUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    public static String getMessageUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    /**
     * This is null when the key is in neither the system properties nor the settings file.
     */
    public static String getSignKey() {
        return ServerSettings.get("sign.key");
    }

    public static String getAppName() {
        return ServerSettings.get("app.name");
    }

    public static String getAppKey() {
        return ServerSettings.get("app.key");
    }
}
