package com.alrevel.common.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's IPv4 address and its numeric form.
 */
public final class IpUtils {

    private IpUtils() {
    }

    /**
     * The first non-loopback IPv4 address of an interface that is up, or null.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped. IPv6 text never matches isValidIp, so
                // only IPv4 is returned.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    String ip = address.getHostAddress();
                    if (!address.isLoopbackAddress() && isValidIp(ip)) {
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the result is null.
            Logger.error("IpUtils", "getLocalIp", e);
        }
        return null;
    }

    public static boolean isValidIp(String ip) {
        // Each part must be 0 to 255 with no leading zero, so "010" is rejected.
        return ip != null && ip.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    /**
     * "a.b.c.d" as the number a*2^24 + b*2^16 + c*2^8 + d.
     */
    public static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = (value << 8) + Integer.parseInt(part);
        }
        return value;
    }
}
