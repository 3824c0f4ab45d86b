/*
 * Holds integer constants whose names repeat their decimal values; nothing here says what each
 * code means.
 */
package com.talranix.utils;

public class StatusCodes {
    public static final int CODE_32768 = 32768;
    public static final int CODE_33024 = 33024;
    public static final int CODE_32770 = 32770;
    public static final int CODE_32772 = 32772;
    public static final int CODE_32771 = 32771;
    public static final int CODE_32769 = 32769;
    public static final int CODE_20480 = 20480;
    public static final int CODE_28672 = 28672;
    /**
     * Written in hex: 0x99998 is 629144 and 0x99999 is 629145, matching the names.
     */
    public static final int CODE_629144 = 0x99998;
    public static final int CODE_629145 = 0x99999;

    public static final int CODE_39321 = 39321;
    public static final int CODE_39319 = 39319;
    public static final int CODE_39320 = 39320;

    public static final int CODE_296565 = 296565;
    public static final int CODE_296563 = 296563;
    public static final int CODE_296564 = 296564;

}
