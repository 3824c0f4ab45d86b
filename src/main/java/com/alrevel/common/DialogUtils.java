package com.alrevel.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Loading dialogs: shown at once and returned so the caller can dismiss them.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * A loading dialog with message (the layout's own text when message is empty).
     */
    public static Dialog showLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Back can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.widget_progress_view);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.tv_text)).setText(message);
        }
        // The dialog is already showing when returned, so callers only need to dismiss it.
        dialog.show();
        return dialog;
    }

    /**
     * A loading dialog with the layout's own text.
     */
    public static Dialog showSmallLoadingDialog(Context context) {
        return showLoadingDialog(context, null);
    }
}
