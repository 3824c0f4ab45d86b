// Stand-in for the Umeng share SDK resource lookup (not served): finds the app's resource by name.
package com.umeng.socialize.common;

import android.content.Context;

public class ResContainer {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
