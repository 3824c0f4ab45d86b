/*
 * Shows a CMS web page in a WebView under a title bar, with pull-to-refresh. The title comes from
 * the starting intent's extras. A header pull sets the refreshing flag, reloads the page and posts
 * a 4-second timeout. Here the WebViewClient's onPageFinished ends the refresh itself, cancels the
 * timeout and clears the flag. If the timeout runs first, it clears the flag and shows a toast.
 */
package com.raltarel.quote.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.config.CmsUrls;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.talranix.base.BaseActivity;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class EtfFragmentActivity extends BaseActivity implements
		XjPrNoFooterView.OnHeaderRefreshListener {

	private LinearLayout titleBar;
	private TextView titleText;
	private TextView rightText;
	private TextView leftText;
	private ImageView leftImage;
	private ImageView rightImage;
	private View leftButton;
	private View rightButton;

	private String title;
	private String code;
	
	XjPrNoFooterView refreshLayout;
	private WebView contentView;
	private String time;
	/**
	 * Shared by onHeaderRefresh, onPageFinished, onMessage and refreshTimeout; each completion
	 * path checks it first, so a refresh ends only once.
	 */
	boolean refreshing;
	@Override
	protected void initData(Bundle savedInstanceState) {
		// The layout must be set before initViews, since its findViewById lookups search this
		// layout.
		setContentView(R.layout.fragment_etf);
		code=getIntent().getStringExtra("code");
		title=getIntent().getStringExtra("title");
		
	}

	@Override
	protected void initViews() {

		titleBar = (LinearLayout) this.findViewById(R.id.mtb_title);

		titleText = (TextView) this.findViewById(R.id.tv_title);

		rightText = (TextView) this.findViewById(R.id.tv_right);

		leftText = (TextView) this.findViewById(R.id.tv_left);

		leftImage = (ImageView) this.findViewById(R.id.iv_left);

		rightImage = (ImageView) this.findViewById(R.id.iv_right);

		leftButton = this.findViewById(R.id.left_bt);

		rightButton = this.findViewById(R.id.right_bt);
		
		this.refreshLayout=(XjPrNoFooterView)this.findViewById(R.id.refresh_view);
		
		this.contentView=(WebView)this.findViewById(R.id.content_view);
	}

	@Override
	protected void afterInit() {
		this.titleText.setSingleLine(true);
		this.titleText.setText(this.title);

		leftText.setText(this.getString(R.string.back_zh));
		leftImage.setImageResource(R.drawable.arrow_left);

		this.rightImage.setVisibility(View.GONE);
	}

	@Override
	protected void bindListeners() {
		this.refreshLayout.setOnHeaderRefreshListener(this);
		this.contentView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Skips loads not started by a pull: the first load from loadInitialData finishes
				// with refreshing false and leaves this block alone.
				if (refreshing) {
					refreshLayout.onHeaderRefreshComplete();
					refreshing = false;
					// Removing the timeout keeps a page that finished at, say, 1.5 seconds from
					// later showing the timeout toast.
					mHandler.removeCallbacks(refreshTimeout);
				}
			}
		});
		this.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void loadInitialData() {
		// The page of this item from the CMS, as SpecialDataFragment shows it.
		contentView.loadUrl(CmsUrls.buildHttpCmsUrl("/jindashi/Page/metf.html"));
		// Ends the header animation right away; the first page load is not tracked as a refresh.
		refreshLayout.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zd_zdf:
			// Logs the analytics event 010122 with this activity as context when tv_zd_zdf is
			// clicked; any other view id is ignored.
			MobclickAgent.onEvent(this, "010122");
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onMessage(Message message) {
		switch (message.what) {
		
		// load succeeded
		case 32768:
			if (refreshing) {
				refreshLayout.onHeaderRefreshComplete();
				refreshing = false;
				mHandler.removeCallbacks(refreshTimeout);
			}
			break;
		// load failed
		case 39321:
			// This branch leaves refreshTimeout posted; when it later runs it finds refreshing
			// false and does nothing.
			if (refreshing) {
				refreshLayout.onHeaderRefreshComplete();
				refreshing = false;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHeaderRefresh(XjPrNoFooterView layout) {
		// Reloads the page and arms the timeout.
		refreshing=true;
		contentView.reload();
		// Posted after reload(), so the 4000 ms count starts once the reload has been requested.
		mHandler.postDelayed(refreshTimeout, 4000L);
	}

	
	// ends a pull-to-refresh that got no answer in time
	Runnable refreshTimeout=new Runnable() {

		@Override
		public void run() {
			if (refreshing) {
				refreshLayout.onHeaderRefreshComplete();
				refreshing=false;
				ToastUtils.showToast(getApplicationContext(), R.string.network_timeout);
			}
		}
	};
}
