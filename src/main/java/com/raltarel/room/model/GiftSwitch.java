package com.raltarel.room.model;

/**
 * 礼物开关 per platform; "1" turns gifts on.
 */
public class GiftSwitch {
    /**
     * The Android entry, kept as a String, so compare it with "1" rather than parse it.
     */
    private String android;

    public String getAndroid() {
        return android;
    }
}
