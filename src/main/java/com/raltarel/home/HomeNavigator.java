package com.raltarel.home;

import android.os.Bundle;

/**
 * 首页展示helper
 *
 */
public interface HomeNavigator {

    /**
     * Opens the page whose class name is clazzName, passing args to it.
     */
    void openPage(String clazzName, Bundle args);

    /**
     * Switches the screen between portrait and landscape (the room video's full screen).
     */
    void toggle();
}
