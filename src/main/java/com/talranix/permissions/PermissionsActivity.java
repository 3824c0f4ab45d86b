/*
 * Requests the permissions passed in the start intent and finishes at once with a result for the
 * caller's request code. The system request is made only on a first creation. The result is
 * all-or-nothing, and on success it reports only the first permission name.
 */
package com.talranix.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the system for the permissions in the intent and returns RESULT_GRANTED with the permission
 * in EXTRA_PERMISSION, or RESULT_DENIED.
 */
public class PermissionsActivity extends Activity {
    public static final int RESULT_GRANTED = 99;
    public static final int RESULT_DENIED = 98;
    public static final String EXTRA_PERMISSION = "com.dormelia.jindashi.permission.extra_permission";
    private static final String EXTRA_PERMISSIONS = "com.dormelia.jindashi.permission.extra_permissions";
    private static final int REQUEST_CODE = 0;

    public static void start(Activity activity, int requestCode, String... permissions) {
        startForResult(activity, requestCode, permissions);
    }

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity skips the request, since the one from the first creation is still
        // in flight and its result still arrives here.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty array, as when the request is interrupted, counts as denied; otherwise every
        // entry must be PERMISSION_GRANTED.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            setResult(RESULT_GRANTED, new Intent().putExtra(EXTRA_PERMISSION, permissions[0]));
        } else {
            setResult(RESULT_DENIED);
        }
        finish();
    }
}
