/*
 * A centered row of a 24dp progress spinner and a hint text. setState sets the text and shows the
 * spinner only while loading; otherwise it uses GONE, so the text stays centered on its own.
 */
package com.alrevel.refreshview.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header (or footer) of a pull-to-refresh view: a progress spinner and a hint text.
 */
public class RefreshHeaderView extends LinearLayout {

    private final ProgressBar progressBar;

    private final TextView textView;

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        // The gap between spinner and text is half the spinner size, 12dp.
        textView.setPadding(size / 2, 0, 0, 0);
        addView(textView);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void setState(String text, boolean loading) {
        textView.setText(text);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
