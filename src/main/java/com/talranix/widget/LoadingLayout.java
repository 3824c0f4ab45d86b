/*
 * Builds a spinner and a note TextView in code, both centered, one over the other. The note starts
 * hidden, so a new layout shows only the spinner. Success hides the whole layout. Empty and error
 * hide the spinner and show a fixed text. No method here shows the spinner again.
 */
package com.talranix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Covers a list while it loads; it hides on success and shows a note when empty or failed. */
public class LoadingLayout extends FrameLayout {
    private final ProgressBar progress;
    private final TextView note;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        note = new TextView(context);
        note.setVisibility(GONE);
        addView(note, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only the container is hidden; the spinner keeps its own visibility.
     */
    public void showLoadingSuccess() {
        setVisibility(GONE);
    }

    public void showLoadingEmpty() {
        showNote("暂无数据");
    }

    public void showLoadingError() {
        showNote("加载失败");
    }

    private void showNote(String text) {
        // The container is made visible again, so a note can follow an earlier success.
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        note.setText(text);
        note.setVisibility(View.VISIBLE);
    }
}
