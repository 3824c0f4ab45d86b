/*
 * A movement method that opens a link only on a quick tap. A press on a ClickableSpan selects that
 * span's text and records the time, and the release calls the span's onClick only if it comes
 * within CLICK_DELAY ms.
 */
package com.raltarel.customer.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {
	private long lastClickTime;
	private static final long CLICK_DELAY = 500;
	private static LinkMovementClickMethod sInstance;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Turns the touch point into layout coordinates by removing padding and adding scroll,
			// so the offset lookup below finds the character under the finger.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// A press at 0 ms with a release at 300 ms clicks; a release at 700 ms does
					// not, yet the event is still consumed. Only the first span at the offset is
					// clicked.
					if ((System.currentTimeMillis()- lastClickTime) < CLICK_DELAY){
						links[0].onClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(links[0]),
							buffer.getSpanEnd(links[0]));
					lastClickTime = System.currentTimeMillis();
				}
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	public static LinkMovementClickMethod getInstance() {
		if (sInstance == null) {
			sInstance = new LinkMovementClickMethod();
		}
		return sInstance;
	}
}
