/*
 * Constants for the gesture lock flow: mode values, codes for setting, verifying, resetting and
 * errors, two broadcast action names and one intent extra key. Only values are defined here, so
 * senders and receivers must use the same constant.
 */
package com.raltarel.constants;

public class GestureConstants {
    public static final int MODE_SET                  = 1;
    public static final int CODE_GESTURE_SET          = 0x1389;
    public static final int CODE_GESTURE_VERIFY       = 0x138a;

    public static final int CODE_GESTURE_RESET        = 0x138b;
    public static final int MODE_RETRY_LIMIT          = 4;
    public static final String ACTION_RECREATE_GESTURE = "com.dormelia.jindashi.recreateGesture";

    public static final int MODE_LOCK               = 5;
    public static final int CODE_GESTURE_ERROR        = 0x1771;
    public static final String EXTRA_NO_GESTURE_PWD   ="NeedNotGesturePwd";

    public static final String ACTION_CLEAR_GESTURE = "com.dormelia.jindashi.clearGesture";
}
