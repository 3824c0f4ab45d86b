/*
 * Hosts a WebView that shows a CMS page describing one variety, chosen by the "code" intent extra.
 * The URL is built in initData, the WebView is locked down and configured across initViews and
 * bindListeners, and afterInit loads the page. Pull-to-refresh reloads it, back steps through web
 * history before closing, and the left and right buttons close with the same exit animation. When
 * it is destroyed for any reason other than a configuration change, the activity ends its whole
 * process after letting the analytics SDK save its data.
 */
package com.raltarel.quote.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.pulltorefresh.XjPrNoFooterView;
import com.raltarel.RaltaRelApplication;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class WebPageActivity extends BaseActivity implements XjPrNoFooterView.OnHeaderRefreshListener {

    private TextView titleView;
    private TextView rightTextView;
    private TextView leftTextView;
    private ImageView leftImage;
    private ImageView rightImage;
    private View leftButton;
    private View rightButton;
    private XjPrNoFooterView refreshLayout;
    private WebView webView;

    private String url;


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_activity_summary);
        // The intent's code is appended after variety=, so a code of AU gives ...variety=AU. Java
        // string concatenation turns a missing extra into the text null.
        url = CmsUrls.buildHttpCmsUrl("/jindashi/page/mvarieties.html?variety=")+getIntent().getStringExtra("code");
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(com.teldetra.R.id.tv_title);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage=(ImageView)findViewById(R.id.iv_right);
        leftButton = findViewById(R.id.left_bt);
        rightButton = findViewById(R.id.right_bt);
        refreshLayout = (XjPrNoFooterView) findViewById(R.id.refresh_view);
        webView = (WebView) findViewById(R.id.content_view);

        // setWebContentsDebuggingEnabled exists only from API 19, hence the guard; passing false
        // keeps remote debugging of this app's WebViews off.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false);
        }


        WebSettings settings = webView.getSettings();
        // The file-URL access settings were added in API 16. Together they stop pages from reading
        // local files and stop file URLs from reaching other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The right button starts hidden, so its close listener from loadInitialData only acts
        // once the button is made visible.
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        titleView.setText(getString(R.string.category_describe));
        rightImage.setVisibility(View.GONE);
        rightTextView.setText(getString(com.teldetra.R.string.finish_zh));
        leftImage.setImageResource(R.drawable.arrow_left);
        leftTextView.setVisibility(View.GONE);
        refreshLayout.setOnHeaderRefreshListener(this);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on so scripted pages can run. The user agent keeps the
        // stock string and appends " jindashi android", so the served page sees that marker in
        // every request.
        settings.setJavaScriptEnabled(true);
        String preUa = settings.getUserAgentString();
        Logger.log("preUA:" + preUa);
        settings.setUserAgentString(preUa + " jindashi android");
        Logger.log(settings.getUserAgentString() + "useragent");
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Software rendering plus a background of 0, a fully transparent colour, lets the layout
        // behind show through wherever the page draws nothing.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(0);
    }

    @Override
    protected void loadInitialData()
    {
        // Both buttons close the activity the same way as the back key does when there is no web
        // history left: finish, then the close animation.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                WebPageActivity.this.finish();
                overridePendingTransition(R.anim.no_animation, R.anim.my_scale_data_close);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                WebPageActivity.this.finish();
                overridePendingTransition(R.anim.no_animation, R.anim.my_scale_data_close);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void afterInit() {

        webView.loadUrl(url);
    }

    @Override
    protected void onMessage(Message msg) {
    }

    @Override
    public void onHeaderRefresh(XjPrNoFooterView pullableView) {

            // reload() only starts loading, so the header is told the refresh is complete at once
            // rather than when the page finishes.
            webView.reload();
            pullableView.onHeaderRefreshComplete();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity, so its own work follows
        // the screen's lifecycle.
        webView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();

        // A recreation for a configuration change such as a rotation keeps the :web process.
        if (!isChangingConfigurations()) {
            // onKillProcess lets the Umeng SDK store its session data before System.exit(0) ends
            // the process.
            MobclickAgent.onKillProcess(RaltaRelApplication.getInstance());
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's history first and closes the activity only when there is no
        // earlier page. Returning true consumes the key in both cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                WebPageActivity.this.finish();
                overridePendingTransition(R.anim.no_animation, R.anim.my_scale_data_close);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
