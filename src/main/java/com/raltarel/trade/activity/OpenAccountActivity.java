/*
 * Loads the account-opening web page in a WebView and lets the page's file inputs pick images from
 * the device. The WebChromeClient stores the page's callback in uploadMessage (a single Uri, older
 * WebViews) or uploadMessageAboveL (a Uri array, Lollipop and later) and starts an image picker
 * with request code 1. onActivityResult matches that code, delivers the chosen Uris to whichever
 * callback is set and clears it.
 */
package com.raltarel.trade.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrevel.common.config.AccountUrls;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;

public class OpenAccountActivity extends BaseActivity {

	private WebView webView;
	private TextView backView;
	/**
	 * Set by a file-chooser request and reset to null once answered. onActivityResult ignores
	 * results while both fields are null.
	 */
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageAboveL;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1 || (uploadMessage == null && uploadMessageAboveL == null)){
			return;
		}
		// A cancelled pick or missing data gives null, which still answers the page.
		Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
		// If both callbacks are set, the array callback is answered.
		if (uploadMessageAboveL != null) {
			onActivityResultAboveL(requestCode, resultCode, data);
		} else if (uploadMessage != null) {
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (requestCode != 1 || uploadMessageAboveL == null) {
			return;
		}
		Uri[] results = null;
		if (resultCode == RESULT_OK) {
			// A null intent leaves results null, so the page gets an empty answer.
			if (intent == null) {
			} else {
				String dataString = intent.getDataString();
				ClipData clipData = intent.getClipData();
				// Example: picking three images gives a ClipData of three items and an array of
				// three Uris. If the intent also carries a data string, the array is then replaced
				// by that single Uri.
				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}
				if (dataString != null)
					results = new Uri[]{Uri.parse(dataString)};
			}
		}
		// This is called on cancel too, with null, so the page's request is always answered before
		// the field is cleared.
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.back_btn:
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onMessage(Message msg) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_kaihu_html5);
		checkNetworkAvailable();
	}

	@Override
	protected void initViews() {
		backView = (TextView) findViewById(R.id.back_btn);
		webView = (WebView) findViewById(R.id.wb_html);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 关闭 WebView 远程调试
			WebView.setWebContentsDebuggingEnabled(false);
		}
	}

	@Override
	protected void loadInitialData() {
		WebSettings webseting = webView.getSettings();
		webseting.setJavaScriptEnabled(true);
		webseting.setUserAgentString("jindashi android");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webseting.setSupportZoom(true);
		webseting.setBuiltInZoomControls(false);
		// A cached copy of a page is used when present, even if outdated; the network is used only
		// otherwise.
		webseting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 关闭 WebView 远程调试
			WebView.setWebContentsDebuggingEnabled(false);
		}

		// The openFileChooser overloads carry no @Override because they are not part of the public
		// WebChromeClient API; older WebViews call them by their signatures.
		webView.setWebChromeClient(new WebChromeClient() {

			// For Android 3.0+
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			// For Android < 3.0
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			// For Android  > 4.1.1
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				uploadMessage = valueCallback;
				openImageChooserActivity();
			}

			// For Android >= 5.0
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
				uploadMessageAboveL = valueCallback;
				openImageChooserActivity();
				// Returning true tells the WebView that the app will answer valueCallback itself.
				return true;
			}

			// 选择本地图片，结果以请求码 1 回到 onActivityResult
			private void openImageChooserActivity() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				OpenAccountActivity.this.startActivityForResult(intent, 1);
			}
		});

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// The page address is the base from AccountUrls plus a fixed page path.
		webView.loadUrl(AccountUrls.getPassportUrl() + "/TDOA/page/mOpenCard.jsp");
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen, even when the web page has its own history.
		boolean retValue = false;
		// 处理返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}
}
