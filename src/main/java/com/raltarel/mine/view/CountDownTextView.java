/*
 * A TextView that runs one CountDownTimer at a time. startCountDown replaces any running timer.
 * Each one-second tick rewrites the text through textTips. The timer is dropped either when it
 * finishes, after which the listener is told, or when the view leaves the window.
 */
package com.raltarel.mine.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button that counts down in whole seconds, showing the seconds left through the text
 * tips format (%1$s), and tells its listener when the time is up.
 */
public class CountDownTextView extends TextView {
    /**
     * The default format prints only the number; a custom format needs a first-argument slot for
     * the seconds.
     */
    private String textTips = "%1$s";
    private OnCountDownListener countDownListener;
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextTips(String textTips) {
        this.textTips = textTips;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.countDownListener = listener;
    }

    public void startCountDown(long millis) {
        // Cancelling first keeps a second call from leaving two timers writing the text.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 60000 ms left gives (60000+999)/1000 = 60, and 59001
                // ms still shows 60.
                setText(String.format(textTips, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops ticks from reaching a detached view and keeps the listener from
        // firing afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {
        void onFinish();
    }
}
