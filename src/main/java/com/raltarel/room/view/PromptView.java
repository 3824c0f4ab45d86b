/*
 * Overlays a list with a centered vertical stack that it builds itself: a spinner, an image, a
 * text and a button. Every public show method goes through show(), which sets each of the four
 * parts on or off, so no part carries over from an earlier state. state remembers the last mode
 * for getPromptCurrentState and for click routing. A tap anywhere on the view reports an error
 * retry only in state 3. The button reports the empty action.
 */
package com.raltarel.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads, when it is empty or when loading failed. State 0 hidden, 1
 * loading, 2 empty, 3 error.
 */
public class PromptView extends LinearLayout {
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private final Button actionButton;
    private int state;
    private OnPromptClickListener listener;

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        addView(progressBar);
        addView(imageView);
        addView(textView);
        addView(actionButton);
        // Taps on the view in loading or empty states are swallowed, and retry is reported only
        // after an error.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 3 && listener != null) {
                    listener.onErrorActionClick();
                }
            }
        });
        // The button handles its own taps, so they never reach the view's handler above. Only
        // showEmptyWithImageAndAction gives it a label and makes it visible, so this fires only in
        // state 2.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyActionClick();
                }
            }
        });
        // The view starts hidden in state 0 until a show method is called.
        hidePrompt();
    }

    public void showLoading() {
        show(1, 0, null, null);
    }

    public void hidePrompt() {
        state = 0;
        setVisibility(GONE);
    }

    public void showEmpty(int imageRes) {
        show(2, imageRes, null, null);
    }

    public void showEmptyWithTextAndImage(String text, int imageRes) {
        show(2, imageRes, text, null);
    }

    public void showEmptyWithImageAndAction(int imageRes, String action) {
        show(2, imageRes, null, action);
    }

    public void showError(int imageRes) {
        show(3, imageRes, null, null);
    }

    public void showErrorWithText(String text) {
        show(3, 0, text, null);
    }

    public int getPromptCurrentState() {
        return state;
    }

    public void setOnPromptClickListener(OnPromptClickListener listener) {
        this.listener = listener;
    }

    /**
     * imageRes 0 hides the image, and a null text or action hides that part. For example,
     * showErrorWithText("x") gives state 3 with no spinner, no image, the text shown and no
     * button. Only state 1 shows the spinner.
     */
    private void show(int state, int imageRes, String text, String action) {
        this.state = state;
        progressBar.setVisibility(state == 1 ? VISIBLE : GONE);
        imageView.setImageResource(imageRes);
        imageView.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        textView.setText(text);
        textView.setVisibility(text != null ? VISIBLE : GONE);
        actionButton.setText(action);
        actionButton.setVisibility(action != null ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public interface OnPromptClickListener {
        void onErrorActionClick();

        void onEmptyActionClick();
    }
}
