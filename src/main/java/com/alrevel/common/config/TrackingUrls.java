package com.alrevel.common.config;

/**
 * The analytics (Sensors Data) collection URL.
 */
public final class TrackingUrls {

    private TrackingUrls() {
    }

    public static String getSaUrl() {
        return ServerSettings.getHttpBaseUrl() + "/sa";
    }
}
