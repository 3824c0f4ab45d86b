package com.talranix.jpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows a push that arrives while the app is in front as a dialog. A push with a page to open
 * (other than the plain notice 1001) offers to open it through the home screen.
 */
public class PushDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty bundle, so the lookups below give null instead of
        // failing.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        final String page = extras.getString("PUSH_PAGE");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(extras.getString("cn.jpush.android.TITLE"))
                .setMessage(extras.getString("cn.jpush.android.MESSAGE"))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog in any way ends the activity, which shows nothing
                        // else.
                        finish();
                    }
                });
        // No page, or the plain notice 1001, gets only an acknowledge button.
        if (!TextUtils.isEmpty(page) && !"1001".equals(page)) {
            builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The push extras go along unchanged with the page to open.
                    startActivity(JPushIntent.buildHomeIntent(PushDialogActivity.this, extras, page));
                }
            }).setNegativeButton("取消", null);
        } else {
            builder.setPositiveButton("知道了", null);
        }
        builder.show();
    }
}
