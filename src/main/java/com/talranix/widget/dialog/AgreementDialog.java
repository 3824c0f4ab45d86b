/*
 * Wraps a Dialog built in code with a title, a WebView filling the middle, and a confirm button.
 * builder must run before the setters and show, because they use the views it creates. Only
 * isShowing tolerates a missing dialog. The setters return this, so calls can be chained after
 * builder.
 */
package com.talranix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog that shows an agreement page with a title and one confirm button. */
public class AgreementDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private WebView webView;
    private Button confirmButton;

    public AgreementDialog(Context context) {
        this.context = context;
    }

    /** Builds the dialog; cancelable says whether back and outside taps close it. */
    public AgreementDialog builder(boolean cancelable) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12dp of padding; at density 2 this is 24px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        webView = new WebView(context);
        // Height 0 with weight 1 gives the WebView all the height the title and button leave.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        confirmButton = new Button(context);
        root.addView(confirmButton);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is 60% of the screen height; on a 1920px screen that is 1152px.
        dialog.setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f)));
        // One flag governs both the back key and taps outside.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AgreementDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public AgreementDialog setWebViewUrl(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgreementDialog setConfirmButton(String text, final View.OnClickListener listener) {
        confirmButton.setText(text);
        // The caller's listener runs first, then the dialog is dismissed. With a null listener the
        // button still closes the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
