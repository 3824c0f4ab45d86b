package com.raltarel.room;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost and TabSpec run in the tests (robolectric.properties): Robolectric's built-in
 * shadows keep the tabs in a list of their own and add the indicators to the host itself, stacked and with no tap
 * listener, so the room's tab strip had no tabs to tap.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /**
     * Claims TabSpec too but shadows none of its methods, so the framework's own setIndicator and
     * setContent run.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
