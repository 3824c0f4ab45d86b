package com.alrevel.common.config;

import com.alrevel.common.core.base.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server settings shipped as assets/config/servers.properties, read on first use through
 * the app context. A Java system property of the same name overrides a key.
 */
public final class ServerSettings {

    private static Properties properties;

    private ServerSettings() {
    }

    public static String get(String key) {
        // The system property is checked first, so -Dkey=value overrides the asset without editing
        // the file.
        String value = System.getProperty(key);
        return value != null ? value : load().getProperty(key);
    }

    public static int getInt(String key) {
        // Surrounding whitespace is allowed; a missing key throws NullPointerException.
        return Integer.parseInt(get(key).trim());
    }

    /**
     * http://host:port of the HTTP servers, without a trailing slash.
     */
    public static String getHttpBaseUrl() {
        return "http://" + get("http.host") + ":" + getInt("http.port");
    }

    private static synchronized Properties load() {
        if (properties == null) {
            Properties p = new Properties();
            // AppConfig.init must have run first, or getContext is null.
            try (InputStream in = AppConfig.getContext().getAssets().open("config/servers.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("config/servers.properties not readable", e);
            }
            // Assigned only after a complete load, so a failed load is not cached and the next
            // call tries again.
            properties = p;
        }
        return properties;
    }
}
