// Stand-in for the BQS device-fingerprint SDK (not served): no fingerprint service is here, so collection reports failure.
package com.bqs.risk.df.android;

import android.content.Context;

public class a_2 {
    private static d listener;

    public static void a(d l) {
        listener = l;
    }

    public static void a(Context context, b config) {
        if (listener != null) {
            listener.a("-1", "device fingerprint service unavailable");
        }
    }

    public static void i() {}
}
