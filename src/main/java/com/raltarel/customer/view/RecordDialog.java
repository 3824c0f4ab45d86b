/*
 * Wraps an AlertDialog that shows voice-recording status in one of three states: an animated
 * recording image with a move-up-to-cancel hint, a cancel image with a release-to-cancel hint, or
 * a seconds countdown that ends in a processing message. creatDialog builds and shows the dialog
 * at once. The caller then switches states with cancelText, startCountDown and stopCountDown and
 * closes the dialog with dismiss. show and dismiss return the same instance so calls can be
 * chained.
 */
package com.raltarel.customer.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelia.jindashi.R;

public class RecordDialog {
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	private ImageView recordView;
	private ImageView cancelView;
	private TextView textView;
	private TextView countView;
	private View rootView;

	private Context context;

	protected Handler handler = null;

	private int count = 0;
	private int eventY = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private RecordDialog(Context context) {
		super();
		this.context = context;
		// Before API 11, AlertDialog.Builder has no constructor that takes a theme, so the
		// recorder style is applied only on newer versions.
		if (Build.VERSION.SDK_INT < 11) {
			builder = new AlertDialog.Builder(context);
		} else {
			builder = new AlertDialog.Builder(context, R.style.RecoderDialog);
		}
		dialog = builder.create();
		// The dialog is shown before setContentView, and initViews must come after both because
		// every view is looked up in the dialog_recorder layout.
		dialog.show();
		dialog.setContentView(R.layout.dialog_recorder);
		// Touches outside the dialog don't close it, but the back key can, which fires any
		// listener set through setOnCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		initViews();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public static RecordDialog creatDialog(final Context context) {

		return new RecordDialog(context);
	}

	private void initViews() {
		rootView = dialog.findViewById(R.id.dialog_recorder_layout);
		textView = (TextView) dialog.findViewById(R.id.dialog_recorder_text);
		countView = (TextView) dialog
				.findViewById(R.id.dialog_recorder_text_count);
		cancelView = (ImageView) dialog.findViewById(R.id.dialog_recorder_image);
		recordView = (ImageView) dialog.findViewById(R.id.dialog_recorder_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable) recordView
				.getDrawable();
		animationDrawable.start();
		recordView.setVisibility(View.VISIBLE);
		cancelView.setVisibility(View.GONE);
		countView.setVisibility(View.GONE);
		textView.setText(R.string.recoder_moveup_cancel);
		textView.setBackgroundColor(Color.parseColor("#00000000"));
	}

	public boolean isShow() {
		return dialog.isShowing();
	}

	public RecordDialog show() {
		dialog.show();
		// Clearing these flags lets the dialog window take focus and work with the input method,
		// and the soft input mode asks for the keyboard to be shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return self();
	}

	public RecordDialog dismiss() {
		// Uses cancel, so a cancel listener fires as well as the dismiss listener.
		dialog.cancel();

		return self();
	}

	public void cancelText() {
		AnimationDrawable animationDrawable = (AnimationDrawable) recordView
				.getDrawable();
		animationDrawable.stop();
		recordView.setVisibility(View.GONE);
		cancelView.setVisibility(View.VISIBLE);
		countView.setVisibility(View.GONE);
		textView.setText(R.string.recoder_actionup_cancel);
		textView.setBackgroundResource(R.drawable.bg_recoder_cancel);
	}

	private void countDownText(int count) {
		countView.setText(count + "");
		countView.setVisibility(View.VISIBLE);
		recordView.setVisibility(View.GONE);
		cancelView.setVisibility(View.GONE);
		textView.setText(R.string.recoder_moveup_cancel);
		textView.setBackgroundColor(Color.parseColor("#00000000"));
	}

	private void processingText() {
		textView.setText("处理中...");
		textView.setBackgroundColor(Color.parseColor("#00000000"));
	}

	/**
	 * Any pending tick from an earlier countdown is removed first, and a new handler replaces the
	 * old one. The count shows at once and then drops by one each second: starting at 3 shows 3, 2
	 * and 1, and the third tick reaches 0, which shows 0 with the processing text and schedules
	 * nothing more.
	 */
	public void startCountDown(int count) {
		if (handler != null) {
			handler.removeMessages(1);
		}
		this.count = count;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					RecordDialog.this.count = RecordDialog.this.count - 1;
					if (RecordDialog.this.count > 0) {
						countDownText(RecordDialog.this.count);
						sendEmptyMessageDelayed(1, 1000);
					} else {
						countDownText(0);
						processingText();
					}
				}
			}
		};
		handler.sendEmptyMessageDelayed(1, 1000);
		countDownText(count);
	}

	/**
	 * Removing the pending tick freezes the display as it is, and count is reset to 0.
	 */
	public void stopCountDown() {
		if (handler != null) {
			handler.removeMessages(1);
		}
		count = 0;
	}

	public RecordDialog self() {
		return this;
	}

}
