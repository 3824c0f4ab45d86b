package com.talranix.utils;

import com.alrevel.common.storage.PreferenceStore;

import java.util.Random;

/** The A/B page test: each install is put in group A or B once, at random, and stays there. */
public class AbTestManager {
    private static final String KEY = "ab_test_variant";
    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls cannot draw and store different groups.
     */
    public synchronized boolean isVariantB() {
        String variant = PreferenceStore.getInstance().getString(KEY, "");
        // Empty means no group yet; once stored the value is reused.
        if (variant.length() == 0) {
            variant = new Random().nextBoolean() ? "B" : "A";
            PreferenceStore.getInstance().putString(KEY, variant);
        }
        return "B".equals(variant);
    }
}
