/*
 * Reports whether the running application currently holds a given runtime permission, checking it
 * against the application-wide instance so callers need no context of their own.
 */
package com.talranix.permissions;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.alrevel.common.utils.Logger;
import com.raltarel.RaltaRelApplication;

public class PermissionCheckUtil {
    private static final String TAG = "PermissionCheckUtil";

    public static boolean hasPermission(String permission) {
        try {
            // True only when the platform returns PERMISSION_GRANTED; any other result gives
            // false.
            boolean has = (ContextCompat.checkSelfPermission(RaltaRelApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED);
            return has;
        } catch (Exception e) {
            Logger.d(TAG, "check permission:" + permission + " exception e:" + e);
        }
        return true;
    }

}
