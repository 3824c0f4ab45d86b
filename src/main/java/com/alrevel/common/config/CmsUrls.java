package com.alrevel.common.config;

/**
 * Base URLs of the CMS server (web pages, home data) and of its "hd" activity server.
 */
public final class CmsUrls {

    private CmsUrls() {
    }

    /**
     * The CMS and hd servers share the one HTTP base URL; paths need a leading slash.
     */
    public static String getCmsBaseUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    public static String getHdApiBaseUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    public static String buildHttpCmsUrl(String path) {
        return getCmsBaseUrl() + path;
    }

    public static String buildHdUrl(String path) {
        return getHdApiBaseUrl() + path;
    }
}
