package com.raltarel;

import com.facebook.soloader.SoLoader;

/**
 * The application as Robolectric hosts it (Robolectric picks a "Test" + application class by name): the JVM has
 * no Android native libraries, so Fresco's SoLoader is put in test mode before the real onCreate runs.
 */
public class TestRaltaRelApplication extends RaltaRelApplication {
    @Override
    public void onCreate() {
        // Must be set before super.onCreate(), so the real startup already runs in test mode.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
