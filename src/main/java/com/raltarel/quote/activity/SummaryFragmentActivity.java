/*
 * Shows the introduction page of one variety in a WebView, using the "code" intent extra as the
 * page's variety parameter. Pulling down reloads the page. The back key steps back through the web
 * history before closing the screen. The WebView follows the activity's resume, pause and destroy
 * calls.
 */
package com.raltarel.quote.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talranix.base.BaseActivity;
import com.dormelia.jindashi.R;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;

/**
 * 品种-简介
 */

public class SummaryFragmentActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener{

    private TextView titleView; // 主标题
    private TextView rightTextView;    // 右侧文本
    private TextView leftTextView;    // 左侧文本
    private ImageView leftImageView;    // 左返回键
    private ImageView rightImageView;   // 右侧图标
    private View leftButton;
    private View rightButton;
    private XjPrNoFooterView refreshLayout;
    private WebView webView;
    /**
     * Built once in initData and loaded in loadInitialData; a missing code extra puts the text
     * "null" into the query.
     */
    private String url;

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_activity_summary);
        String code=this.getIntent().getStringExtra("code");
        url="http://quotes.example/page/mvarieties.html?variety="+code;
    }

    private void findViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        rightTextView = (TextView) this.findViewById(R.id.tv_right);
        leftTextView = (TextView) this.findViewById(R.id.tv_left);
        leftImageView = (ImageView) this.findViewById(R.id.iv_left);
        rightImageView = (ImageView) this.findViewById(R.id.iv_right);
        leftButton = this.findViewById(R.id.left_bt);
        rightButton = this.findViewById(R.id.right_bt);
        refreshLayout = (XjPrNoFooterView) this.findViewById(R.id.refresh_view);
        webView = (WebView) this.findViewById(R.id.content_view);
        // setWebContentsDebuggingEnabled exists from API 19, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false); //关闭webview远程调试
        }
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        findViews();
        titleView.setText(this.getString(R.string.category_describe));
        rightImageView.setVisibility(View.GONE);
        rightTextView.setText(this.getString(R.string.finish_zh));
        leftImageView.setImageResource(R.drawable.arrow_left);
        leftTextView.setVisibility(View.GONE);
        // 设置上下拉监听
        refreshLayout.setOnHeaderRefreshListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole default user-agent string, so the page receives only this fixed
        // value.
        webView.getSettings().setUserAgentString("jindashi android");
        webView.getSettings().setBuiltInZoomControls(false);
        // Software rendering combined with colour 0, which is fully transparent, lets the layout
        // background show behind the page.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(0);
    }

    @Override
    protected void bindListeners() {
        // 返回事件
        leftButton.setOnClickListener(new BackClickListener(this));
        // 完成事件
        rightButton.setOnClickListener(new SummaryFinishListener(this));
    }

    @Override
    protected void loadInitialData() {
        webView.loadUrl(url);
    }

    @Override
    protected void afterInit() {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    public void onClick(View view) {

    }

    // 下拉刷新接口方法
    @Override
    public void onHeaderRefresh(XjPrNoFooterView pullToRefreshLayout) {
        // reload is asynchronous, so the refresh header is closed at once rather than after the
        // page finishes loading.
        webView.reload();
        pullToRefreshLayout.onHeaderRefreshComplete();
    }

    // 空方法-上拉触发事件无效

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super and before the possible process exit below.
        webView.destroy();
        // Closing this screen ends its whole process (the manifest's :web), not just the activity;
        // a recreation for a configuration change such as a rotation keeps the process.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through pages visited inside the WebView first; only from the first page
            // does it close the screen with the scale-out animation.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.my_scale_data_close);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
