/*
 * Wraps a SeekBar so that touches on it while disabled are swallowed and reported as a refused
 * change. Enabled bars pass their events through unchanged. setOnBanSeekBarChangeListener installs
 * an adapter that relays the three normal callbacks with isBan false. onTouchEvent uses the same
 * listener for the refused case.
 */
package com.talranix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar whose moves are refused (reported with isBan) while it is disabled. */
public class BanSeekBar extends SeekBar {

    /**
     * Mirrors SeekBar.OnSeekBarChangeListener and adds isBan, which is true only for a touch
     * refused while disabled.
     */
    public interface OnBanSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, boolean isBan);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private OnBanSeekBarChangeListener listener;

    public BanSeekBar(Context context) {
        super(context);
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any OnSeekBarChangeListener set earlier. The listener is also kept in the field for
     * onTouchEvent, so l must not be null.
     */
    public void setOnBanSeekBarChangeListener(final OnBanSeekBarChangeListener l) {
        listener = l;
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(seekBar, progress, fromUser, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All events are consumed while disabled, so the thumb never moves. Only ACTION_UP
        // reports, once per gesture, giving the unchanged progress with fromUser and isBan both
        // true.
        if (!isEnabled()) {
            if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                listener.onProgressChanged(this, getProgress(), true, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
