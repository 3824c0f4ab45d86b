/*
 * Backs a WebView's JavaScript alert, confirm and prompt calls with native AlertDialogs, while
 * every other callback overridden here just passes to WebChromeClient's default. Each of the three
 * dialog handlers returns true, which tells WebView the dialog was handled here. So each must also
 * settle the JsResult it was given, or the page's script stays blocked waiting for an answer.
 */
package com.raltarel.news.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class JsWebChromeClient extends WebChromeClient {

	/**
	 * Window creation, closing, before-unload, progress, icon, title and focus callbacks keep the
	 * platform behaviour; each override only calls super.
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}
	@Override
	public void onCloseWindow(WebView view) {
		super.onCloseWindow(view);
	}
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// The dialog only informs the user. result.confirm() below runs right after show(), not
		// when the button is pressed, so the script resumes at once, even when building or showing
		// the dialog throws.
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setMessage(message)
			.setPositiveButton("确定", null)
			.setCancelable(false);
			AlertDialog dialog = b.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null)
			result.confirm();
		return true;
	}
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// The script gets true through confirm() from the positive button and false through
		// cancel() from the neutral one. Because the dialog is cancelable, dismissing it with back
		// goes to the cancel listener, which also calls cancel(), so every way out answers the
		// script.
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		b.setTitle("对话框")
		.setMessage(message)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result.confirm();
			}
		})
		.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		})
		.setCancelable(true);
		b.create().show();
		return true;
	}
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		// Works like onJsConfirm, except that an EditText prefilled with defaultValue sits in the
		// dialog, and the positive button returns the field's current text through
		// confirm(String).
		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
		final EditText editText = new EditText(view.getContext());
		editText.setSingleLine();
		editText.setText(defaultValue);
		b.setTitle("对话框")
		.setMessage(message)
		.setView(editText)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result.confirm(editText.getText().toString());
			}
		})
		.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result.cancel();
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		})
		.setCancelable(true);
		b.create().show();
		return true;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
}
