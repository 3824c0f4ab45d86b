// Stand-in for the Tingyun/NetworkBench APM agent (not served): monitors nothing.
package com.networkbench.agent.impl;

import android.content.Context;

/**
 * All arguments are ignored; setLicenseKey builds a new agent per call.
 */
public class NBSAppAgent {
    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {}

    public void startInApplication(Context context) {}

    public static void setLogging(int level) {}

    public static void setUserCrashMessage(String key, String value) {}
}
