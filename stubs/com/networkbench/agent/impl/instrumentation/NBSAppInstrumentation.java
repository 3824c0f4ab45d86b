// Stand-in for the Tingyun/NetworkBench APM start-up hooks (not served): measures nothing.
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public class NBSAppInstrumentation {
    public static void attachBaseContextBeginIns(Context context) {}

    public static void attachBaseContextEndIns() {}

    public static void applicationCreateBeginIns() {}

    public static void applicationCreateEndIns() {}
}
