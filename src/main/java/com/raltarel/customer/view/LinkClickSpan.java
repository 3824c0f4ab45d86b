/*
 * A clickable text span that draws itself as a blue, underlined link. When tapped, it passes the
 * view and the text it was built with to an optional OnLinkClickListener; with no listener set, a
 * tap only runs the instrumentation calls.
 */
package com.raltarel.customer.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LinkClickSpan extends ClickableSpan {
	OnLinkClickListener onLinkClickListener;
	/**
	 * Text handed back to the listener on each click; it is set at construction and is not read
	 * from the span's range.
	 */
	String text;

	public LinkClickSpan(String text) {
		this.text = text;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.BLUE);// 设置超链接的颜色
		ds.setUnderlineText(true);// 设置下划线
	}

	@Override
	public void onClick(View widget) {
		NBSActionInstrumentation.onClickEventEnter(widget, this);
		if (onLinkClickListener != null) {
			onLinkClickListener.onClick(widget, text);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
		this.onLinkClickListener = onLinkClickListener;
	}

	public interface OnLinkClickListener {
		void onClick(View widget, String text);
	}

}
