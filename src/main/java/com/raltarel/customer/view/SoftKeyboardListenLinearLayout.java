/*
 * Infers whether the soft keyboard is open from how far this layout's measured height falls below
 * the tallest height it has seen, and reports each change to the listener.
 */
package com.raltarel.customer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SoftKeyboardListenLinearLayout extends LinearLayout {
	private boolean isKeyboardShown = false;
	private float layoutMaxH = 0;
	private static final float DETECT_ON_SIZE_PERCENT = 0.8f;
	private SoftKeyboardListener listener;

	public SoftKeyboardListenLinearLayout(Context context) {
		super(context);
	}

	public SoftKeyboardListenLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SoftKeyboardListenLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The tallest height so far is the reference, and the zero check avoids dividing before
		// any non-zero height arrives. With a maximum of 1000 px, a new height of 700 gives 0.7,
		// which is at or under 0.8, so onSoftKeyboardShow fires once. A return to 1000 gives 1.0
		// and fires onSoftKeyboardHide. Listeners hear only these transitions.
		float newH = View.MeasureSpec.getSize(heightMeasureSpec);
		if (newH > layoutMaxH) {
			layoutMaxH = newH;
		}

		if (layoutMaxH != 0) {
			float touallyPercent = newH / layoutMaxH;
			if (!isKeyboardShown && touallyPercent <= DETECT_ON_SIZE_PERCENT) {
				isKeyboardShown = true;
				if (listener != null) {
					listener.onSoftKeyboardShow();
				}
			} else if (isKeyboardShown
					&& touallyPercent > DETECT_ON_SIZE_PERCENT) {
				isKeyboardShown = false;
				if (listener != null) {
					listener.onSoftKeyboardHide();
				}
			} else {
				isKeyboardShown = touallyPercent <= DETECT_ON_SIZE_PERCENT;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setSoftKeyboardListener(SoftKeyboardListener listener) {
		this.listener = listener;
	}

	public interface SoftKeyboardListener {
		void onSoftKeyboardShow();

		void onSoftKeyboardHide();
	}
}
