/*
 * Shows a web page for a video whose URL and title come from the launching intent's "video_url"
 * and "video_name" extras. initData reads both extras and sets the layout, initViews configures
 * the WebView and loads the URL, and bindListeners hooks the back button, so initData has to run
 * before initViews. A chrome client mirrors page load progress into a progress bar. When no title
 * is given, a web view client catches links that carry an app command and routes an "openAppPage"
 * command through handleUrl to handleCommand. The lifecycle methods pause and resume the WebView
 * along with the activity and record analytics page start and end under pageName.
 */
package com.raltarel.room.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltarel.customer.CustomerChatActivity;
import com.alrevel.common.utils.FileUtils;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import mobi.brisatia.mobile.utils.DeviceInfo;

public class PastVideoWebActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private WebView webView;
    private ProgressBar progressBar;
    private String videoName, videoUrl;
    private LinearLayout playLayout;
    /**
     * Key for the analytics page timing; onResume and onPause must pass the same value so the
     * start and end events pair up.
     */
    private final String pageName = "PastVideoWebActivity";
    private RelativeLayout introTitle;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.past_video_web_back:
                // The event is only recorded for untitled pages, which initViews treats as the
                // intro page.
                if(videoName.length() == 0)
                    MobclickAgent.onEvent(PastVideoWebActivity.this,  "010302");
                finish();
                break;
        }
    }

    @Override
    protected void onMessage(Message msg) {

    }
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is set at window level so it covers the WebView, and the screen
        // stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);

        // This only warns the user; the page keeps loading on any connection.
        if (!DeviceInfo.isWifiConnection(context)) {
            Toast.makeText(this, "当前非WiFi网络", Toast.LENGTH_LONG).show();
        }
        //在当前activity恢复时调用webView的onResume()
        try {
            // The WebView's onResume is looked up and invoked by reflection; any exception,
            // including one from webView not yet being set, is caught and logged so the activity's
            // resume still completes.
            Method method2 = webView.getClass().getMethod("onResume");
            method2.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView != null) {
            // resumeTimers is process-wide and affects every WebView in the app; it pairs with
            // pauseTimers in onPause.
            webView.resumeTimers();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
        //在当前activity暂停时调用webView的onPause() :
        try {
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView != null) {
            webView.pauseTimers();
        }
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // initViews calls videoName.length() directly, so the name extra must be present, even if
        // empty.
        videoUrl = getIntent().getStringExtra("video_url");
        videoName = getIntent().getStringExtra("video_name");
        setContentView(R.layout.activity_past_video_webview);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.past_video_web_back);
        titleView = (TextView) findViewById(R.id.past_video_web_title);
        introTitle = (RelativeLayout) findViewById(R.id.intro_title);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        playLayout = (LinearLayout) findViewById(R.id.toplay);
        // A non-empty name becomes the title text; an empty one hides the title and shows the
        // intro header instead.
        if(videoName.length() > 0){
            titleView.setText(videoName);

        }else{
            titleView.setVisibility(View.GONE);
            introTitle.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.past_video_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // This is a static call, so on KitKat and above it turns off remote content debugging for
        // every WebView in the app, not only this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setWebContentsDebuggingEnabled(false);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.loadUrl(videoUrl);
        // Link interception is only installed for untitled pages; titled pages keep the WebView's
        // default link handling.
        if(videoName.length() == 0){
            webView.setWebViewClient(new PageWebViewClient());
        }
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadInitialData() {

    }
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and only closes the activity when there
        // is nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }


    // Returns true when the url carried an app command and was handled here
    private boolean handleUrl(String url) {
        Log.d(activityName, "handlerUrl:" + url);
        // For example, if FileUtils.getCommand returns "openAppPage" and getParams gives pid=107,
        // handleCommand(107, params) runs. Any non-null command returns true, even one other than
        // openAppPage or one with a missing or non-numeric pid, so the WebView never loads such a
        // URL.
        if (!TextUtils.isEmpty(url)) {
            String command = FileUtils.getCommand(url);
            Log.d(activityName, "catch command  " + command);
            if (command != null) {
                HashMap<String, String> params = FileUtils.getParams(url);
                Log.d(activityName, "parser commandParams  " + params);
                if ("openAppPage".equals(command)) {
                    try {
                        handleCommand(Integer.parseInt(params.get("pid")), params);
                    } catch (NumberFormatException e) {
                        Log.d(activityName, "invalid pid");
                    }
                }
                return true;
            }
        }
        return false;
    }
    public void handleCommand(int pageId, HashMap<String, String> params) {
        // Only page id 107 does anything here: it records an event and opens CustomerChatActivity.
        // Other ids are ignored.
        switch (pageId) {
            case 107:
                MobclickAgent.onEvent(PastVideoWebActivity.this,  "010209");
                startActivity(new Intent(PastVideoWebActivity.this, CustomerChatActivity.class));
                break;
        }
    }
    class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(activityName, "shouldOverrideUrlLoading");
            // Returning true stops the WebView from loading the URL; everything else falls through
            // to the default behaviour.
            return handleUrl(url) ? true : super.shouldOverrideUrlLoading(view, url);
        }
    }
    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            progressBar.setProgress(newProgress);
            // The bar stays visible while progress is below 100 and is hidden once the page
            // reports 100.
            if (newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
