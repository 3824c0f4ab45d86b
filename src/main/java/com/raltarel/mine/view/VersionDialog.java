/*
 * Shows version text in a styled dialog that closes on its cancel view, the back key or a touch
 * outside the content. Instances come from showVersionDialog, which sets the layout, fills in the
 * text, wires the listeners and shows the dialog.
 */
package com.raltarel.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VersionDialog extends Dialog {
    private TextView versionContext;

    private VersionDialog(Context context) {
        super(context);
    }

    private VersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run after setContentView, since it looks up views in that layout.
     */
    private void setContent(String content) {
        versionContext = (TextView) findViewById(R.id.textview_dialog_version_context);
        versionContext.setText(content);
        findViewById(R.id.textview_dialog_version_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Returning true consumes touches on the content area itself.
        findViewById(R.id.layout_dialog_version_context).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Dismisses on any touch event this layout receives, including the first down event, not
        // just on a completed tap.
        findViewById(R.id.layout_dialog_version).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    public static VersionDialog showVersionDialog(Context context, String content){
        VersionDialog dialog = createVersionDialog(context, content);
        dialog.show();
        return dialog;
    }

    /**
     * Centered through the window attributes, and cancelable both by the back key and by a touch
     * outside the window.
     */
    private static VersionDialog createVersionDialog(Context context, String content){
        VersionDialog dialog = new VersionDialog(context, R.style.version_dialog);
        dialog.setContentView(R.layout.dialog_version);
        dialog.setContent(content);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
