// Stand-in for the Tingyun/NetworkBench APM user-action hooks (not served): measures nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object target) {}

    public static void onClickEventExit() {}

    public static void onItemClickEnter(View view, int position, Object target) {}

    public static void onItemClickExit() {}

    public static void onPageSelectedEnter(int position, Object target) {}

    public static void onPageSelectedExit() {}
}
