/*
 * A press-to-talk button that turns raw touch events into listener callbacks: a press down, a long
 * press after minPressedTime, a vertical slide past MIN_MOVE_UP pixels, and a release that says
 * whether the gesture was cancelled. Long-press tracking happens only after
 * setEnableLongPressed(true); otherwise only onPressDown and onMoveUp are reported. A Handler
 * message with what 1 carries the delayed long-press check back to the UI thread, and each release
 * or cancel removes it.
 */
package com.raltarel.customer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dormelia.jindashi.R;

import com.alrevel.common.utils.Logger;

public class VoiceButton extends TextView {
	private boolean pressed = false;
	private long pressedTime;
	private boolean isMoveUp;
	private static final String TAG = "VoiceButton";
	private long minPressedTime = 500;

	private OnPressListener onPressListener;

	/**
	 * Created in init, which every constructor calls; onTouchEvent uses it without a null check,
	 * so it must exist before the first touch.
	 */
	protected Handler handler = null;
	private int eventY = 0;
	private static final int MIN_MOVE_UP = 150;

	private boolean enableLongPressed = false;

	public VoiceButton(Context context) {
		super(context);
		init();
	}

	public VoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(21)
	public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					checkLongPressed();
				}
			}
		};
		setText(R.string.input_voice_press_down);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger.d(TAG, "onTouchEvent ACTION_DOWN");
			// The raw screen Y is stored so the slide distance is measured from the press point
			// even if the view itself moves.
			eventY = (int) event.getRawY();
			notifyPressDown();
			if (enableLongPressed) {
				pressed = true;
				pressedTime = System.currentTimeMillis();
				handler.removeMessages(1);
				// Any earlier pending check is dropped before this one is scheduled, so at most
				// one long-press check is queued.
				handler.sendEmptyMessageDelayed(1, minPressedTime);
				setBackgroundResource(R.drawable.btn_voice_pressed);
				setText(R.string.input_voice_press_up);
			}
			isMoveUp = false;
			break;
		case MotionEvent.ACTION_UP:
			Logger.d(TAG, "onTouchEvent ACTION_UP");
			handler.removeMessages(1);
			setText(R.string.input_voice_press_down);
			setBackgroundResource(R.drawable.btn_voice_default);
			// pressed is set only in long-press mode. The cancel flag passed on tells whether the
			// finger slid past the threshold before lifting.
			if (pressed) {
				notifyPressUp(isMoveUp);
			}
			pressed = false;
			isMoveUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.d(TAG, "onTouchEvent ACTION_MOVE move="
					+ Math.abs(event.getRawY() - eventY));
			// The absolute difference counts a slide in either direction, and onMoveUp fires on
			// every move event beyond 150 px, not only the first.
			if (Math.abs(event.getRawY() - eventY) > MIN_MOVE_UP) {
				isMoveUp = true;
				notifyMoveUp();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Logger.d(TAG, "onTouchEvent ACTION_CANCEL");
			handler.removeMessages(1);
			setText(R.string.input_voice_press_down);
			setBackgroundResource(R.drawable.btn_voice_default);
			if (pressed) {
				// A system cancel is always reported as a cancelled release.
				notifyPressUp(true);
			}
			pressed = false;
			isMoveUp = false;
			break;
		default:
			Logger.debug("onTouchEvent " + event.getAction());
			break;
		}
		// Consuming every event keeps the move, up and cancel events of this gesture coming to
		// this view.
		return true;
	}

	public void setEnableLongPressed(boolean enableLongPressed) {
		this.enableLongPressed = enableLongPressed;
	}

	private void checkLongPressed() {
		Logger.d(TAG, "checkLongPressed pressed=" + pressed);
		// The message arrives minPressedTime after the press, so this time test normally passes;
		// the button then switches to its pressed look and reports the long press.
		if (pressed) {
			if (System.currentTimeMillis() > pressedTime) {
				Logger.d(TAG, "checkLongPressed longPressed=true");
				handler.removeMessages(1);
				setBackgroundResource(R.drawable.btn_voice_pressed);
				setText(R.string.input_voice_press_up);
				notifyLongPress();
			} else {
				Logger.d(TAG,
						"checkLongPressed timeshort="
								+ (System.currentTimeMillis() - pressedTime));
				notifyPressUp(true);
			}
		} else {
			handler.removeMessages(1);
			setText(R.string.input_voice_press_down);
			if (pressed) {
				notifyPressUp(true);
			}
			pressed = false;
		}
	}

	private void notifyPressDown() {
		Logger.d(TAG, "notifyPressDown");
		if (onPressListener != null) {
			onPressListener.onPressDown();
		}
	}

	private void notifyLongPress() {
		Logger.d(TAG, "notifyLongPress");
		if (onPressListener != null) {
			onPressListener.onLongPress();
		}
	}

	private void notifyMoveUp() {
		Logger.d(TAG, "notifyMoveUp");
		if (onPressListener != null) {
			onPressListener.onMoveUp();
		}
	}

	private void notifyPressUp(boolean cancel) {
		Logger.d(TAG, "notifyPressUp");
		if (onPressListener != null) {
			onPressListener.onPressUp(cancel);
		}
	}

	public void setOnPressListener(OnPressListener onPressListener) {
		this.onPressListener = onPressListener;
	}

	public interface OnPressListener {
		void onPressDown();

		void onPressUp(boolean cancel);

		void onLongPress();

		void onMoveUp();
	}

}
