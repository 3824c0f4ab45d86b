/*
 * Callback delivering one boolean outcome together with the permission names it concerns.
 */
package com.talranix.permissions;

public interface PermissionResultListener {
    void onPermissionResult(boolean result, String... permission);
}
