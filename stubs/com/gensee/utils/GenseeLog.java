// Stand-in for the Gensee live SDK diagnostics upload (not served): sends nothing.
package com.gensee.utils;

import android.content.Context;

import com.gensee.common.ServiceType;

public class GenseeLog {
    public static void reportDiagonse(Context context, String description, ServiceType serviceType, boolean sendMail) {}
}
