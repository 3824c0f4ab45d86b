/*
 * Preference key names for the gesture error count and the home guide flag.
 */
package com.raltarel.constants;

public class PrefKeys {
    public static final String PREF_GESTURE_ERROR_COUNT = "share_unlock_gesture_error_count";
    public static final String PREF_NEW_HOME_GUIDE = "key_new_home_guide";
}
