/*
 * Compares a pattern with the string saved under one preferences key, and clears that key. It is a
 * single shared instance with no state of its own; PreferenceStore holds the data.
 */
package com.talranix.widget.lock;

import com.alrevel.common.storage.PreferenceStore;

import java.util.List;

/**
 * Checks an unlock pattern against the one stored in the preferences, and clears it.
 */
public class LockPatternUtils {
    private static final String KEY_PATTERN = "gesture_pattern";
    private static final LockPatternUtils INSTANCE = new LockPatternUtils();

    public static LockPatternUtils getInstance() {
        return INSTANCE;
    }

    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = PreferenceStore.getInstance().getString(KEY_PATTERN, "");
        // The match uses the list's toString, so it only succeeds when the stored text was written
        // in that same form. An empty stored value never matches, so after clearLock every check
        // fails.
        return !saved.isEmpty() && saved.equals(pattern.toString());
    }

    public void clearLock() {
        PreferenceStore.getInstance().putString(KEY_PATTERN, "");
    }
}
