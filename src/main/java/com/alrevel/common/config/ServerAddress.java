/*
 * Reads the host and port of the trade, config and load-balancer endpoints from ServerSettings
 * under the trade.*, config.* and lb.* keys. Each port goes through getInt, so a missing port
 * throws NullPointerException and a non-numeric one throws NumberFormatException.
 */
package com.alrevel.common.config;

/**
 * TCP endpoints of the trade, config and load-balancer servers.
 */
public final class ServerAddress {

    private ServerAddress() {
    }

    public static String getTradeHost() {
        return ServerSettings.get("trade.host");
    }

    public static int getTradePort() {
        return ServerSettings.getInt("trade.port");
    }

    public static String getConfigHost() {
        return ServerSettings.get("config.host");
    }

    public static int getConfigPort() {
        return ServerSettings.getInt("config.port");
    }

    public static String getLbHost() {
        return ServerSettings.get("lb.host");
    }

    public static int getLbPort() {
        return ServerSettings.getInt("lb.port");
    }
}
