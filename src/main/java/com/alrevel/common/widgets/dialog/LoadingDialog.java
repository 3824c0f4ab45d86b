/*
 * Wraps a Dialog that shows a progress layout with an optional line of text, built fully in the
 * constructor so show() only has to display it. The delayed cancel and dismiss methods post the
 * close 500 ms later through a Handler, so the indicator stays up briefly even when the work ends
 * at once.
 */
package com.alrevel.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.alrevel.common.R;
import com.alrevel.common.utils.StringUtils2;

public class LoadingDialog {
	
	public static final String TAG = "LoadingDialog";
	private Context context;
	private Dialog dialog;
	private String message;
	/**
	 * Created without a Looper argument, so it posts to the thread that builds this object, and
	 * that thread must have a Looper.
	 */
	private Handler handler = new Handler();
	
	
	public LoadingDialog(Context context, String message) {
		this.context = context;
		this.message = message;
		
		this.dialog = new Dialog(this.context, R.style.loading_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.widget_progress_view);
		if (!StringUtils2.isEmpty(message)) {
			((TextView) dialog.findViewById(R.id.tv_text)).setText(message);
		}
		
	}
	
	/**
	 * When StringUtils2.isEmpty reports the message empty, the current text stays as is.
	 */
	public void setMessage(String message) {
		if (!StringUtils2.isEmpty(message)) {
			((TextView) dialog.findViewById(R.id.tv_text)).setText(message);
		}
	}
	
	public boolean isShowing(){
		return this.dialog.isShowing();
	}
	
	public void show() {
		if (this.dialog != null) {
			dialog.show();
		}
	}
	
	public void cancelDelayed() {
		if (this.dialog != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.cancel();
				}
			}, 500);
		}
	}
	
	public void dismissDelayed() {
		if (this.dialog != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 500);
		}
	}
}
