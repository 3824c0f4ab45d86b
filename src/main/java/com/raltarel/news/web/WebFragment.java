package com.raltarel.news.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.DialogUtils;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.api.CommonApi;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.SimpleSubscriber;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.image.bitmap.BitmapUtils2;
import com.alrevel.common.retrofit.RetrofitClient;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.ToastUtils;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.alrevel.constant.statistic.event.EventTracker;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.ServiceSystemActivity;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.StrategyActivity;
import com.raltarel.mine.vo.StrategyIndex;
import com.raltarel.model.SecurityDomain;
import com.raltarel.model.WebGsonResult;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.room.util.RoomLauncher;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.activity.TransferActivity;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.brisatia.mobile.sdk.share.PosterVo;
import mobi.brisatia.mobile.sdk.share.SocialShareProvider;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.UrlUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The fragment is also the refresh listener for refreshLayout and the one click listener for the
 * title and controller buttons; onClick tells them apart by view id.
 */
@NBSInstrumented
public class WebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    private static final String TAG = "WebFragment";
    private static final String[] SCHEMES = new String[]{"http", "https", "file"};

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private static final String H5_PAGE_NAME = "H5页面";
    private static final int MAX_COUNT = 200;
    /**
     * Current page URL. It starts as the page_url argument and is overwritten by every finished
     * load, every ordinary navigation in handleUrlLoading and any non-empty URL returned by
     * handleCommand. Share, share-count and statistics calls read whatever it holds at the moment
     * they run.
     */
    protected String pageUrl;
    private boolean hasTitle;
    private boolean showController;
    private String titleName;
    private boolean isShare;
    private int shareType;
    private String statCode;
    /**
     * Becomes true once the page sends shareAppMessage. While it is false, onPageFinished, the
     * appShare command and the share button overwrite the share content with pageUrl and the title
     * text. It is reset by ordinary navigation, by back navigation and by a gw: command from a
     * host not in the whitelist.
     */
    private boolean isSetShareContent = false;
    /**
     * JavaScript function name taken from shareAppMessage's fun parameter; it is called with
     * status 1 when a share succeeds and status 0 when it is cancelled.
     */
    private String shareCallbackFun;
    /**
     * Set only by a shareAppMessage of type "img"; when non-empty, the share button downloads or
     * decodes this image and shares it instead of opening the default panel.
     */
    private String shareImageUrl;

    /**
     * Source tag from the arguments. It selects the analytics events in onClick and onSelect and
     * becomes the statistics source label for shares, with "h5分享" used when it is empty.
     */
    private String comeFrom;

    /**
     * One request code serves every file-chooser path; onActivityResult decides which callback to
     * answer by checking which callback field is non-null.
     */
    public static final int REQUEST_FILE_CHOOSER = 100;
    /**
     * Single-Uri callback stored by the openFileChooser overloads; it is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> fileChooserCallback;
    /**
     * Multi-Uri callback from onShowFileChooser. It takes precedence in onActivityResult and is
     * cleared in a finally block after every result.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Hosts allowed to issue gw: commands, matched exactly by isSecurityDomain. Entries come from
     * the cache in initData and from the network in loadSecurityDomains, and nothing shown removes
     * them.
     */
    Set<String> securityDomains = new HashSet<String>();

    private ImageView refreshTitleButton;
    private boolean isHome = false;
    /**
     * Path of the file the camera intent writes to. A new timestamped path is made each time a
     * chooser intent is built, and it is read when a successful result comes back without an
     * intent.
     */
    private String cameraImagePath;
    private SocialShareProvider shareProvider;
    /**
     * Poster image URL from shareAppMessage's made_pic_url; it is only stored when the poster menu
     * item is requested.
     */
    private String madePicUrl;
    /**
     * Passed to the share provider on every showShare. It is reset to true for each new page and
     * turned off by hideMenuItems when the page lists "menuItem:copyUrl".
     */
    private boolean copyLinkEnabled = true;
    /**
     * Whether the share panel offers a poster. handleUrlLoading turns it on for each new page, and
     * shareAppMessage turns it off unless both the madePic menu item and a made_pic_url are given.
     */
    private boolean posterLinkEnabled = false;
    /**
     * Overwritten in initListeners from the stored preference, which defaults to false; while it
     * is true the poster tutorial in showPosterTip is skipped.
     */
    private boolean posterTipShown = true;
    // 登录请求码
    public static final int REQUEST_LOGIN = 101;
    private CacheManager dataCache;
    private AccountManager userSession;
    private EventTracker statisticManager;

    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so the next
     * showLoading builds a fresh dialog with its message.
     */
    private Dialog loadingDialog;
    /**
     * At most one live subscription to share-related bus events; showShare replaces it and
     * onDestroyView releases it.
     */
    private Subscription shareEventSubscription;

    //布局
    protected ViewGroup rootView;
    //标题栏layout
    protected RelativeLayout titleView;
    //后退按钮
    protected TextView backButton;
    //标题
    protected TextView titleText;
    //刷新layout
    protected SwipeRefreshLayout refreshLayout;
    //视页
    protected WebView webView;
    //分享
    protected ImageView shareButton;

    private LinearLayout titleLeftLayout;

    private ImageButton preButton;
    private ImageButton nextButton;
    private ImageButton refreshButton;
    private RelativeLayout controllerLayout;

    private TextView backText;
    private ProgressBar progressBar;

    /**
     * Looks the views up on rootView rather than on the view argument. onCreateView assigns
     * rootView before calling this, so both refer to the same inflated layout.
     */
    @Override
    protected void initViews(View view) {
        titleView = (RelativeLayout) rootView.findViewById(com.teldetra.R.id.web_title_view);
        titleLeftLayout = (LinearLayout) rootView.findViewById(R.id.web_title_left);
        shareButton = (ImageView) rootView.findViewById(R.id.web_share_btn);
        backButton = (TextView) rootView.findViewById(R.id.web_back_btn);
        backText = (TextView) rootView.findViewById(R.id.web_back_tv);
        titleText = (TextView) rootView.findViewById(R.id.web_title_tv);
        controllerLayout = (RelativeLayout) rootView.findViewById(R.id.web_controller);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progressbar);
        webView = (WebView) rootView.findViewById(R.id.webview);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_view);

        preButton = (ImageButton) rootView.findViewById(R.id.web_pre_btn);
        nextButton = (ImageButton) rootView.findViewById(R.id.web_next_btn);
        refreshButton = (ImageButton) rootView.findViewById(R.id.web_refresh_btn);
        refreshTitleButton = (ImageView) rootView.findViewById(R.id.web_refresh_title_btn);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // A missing preference reads as false, which means the poster tutorial has not been
        // finished and may still be shown.
        posterTipShown =   PreferenceStore.getInstance().getBoolean("tip_show_web_poster", false);

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
            titleText.setText(titleName);
        } else {
            titleView.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        if (showController) {
            controllerLayout.setVisibility(View.GONE);
        }

        // shareType 0 shows the share icon and 1 the score icon; onClick branches on the same two
        // values, and any other value keeps the layout's default icon.
        if (shareType == 0) {
            shareButton.setImageResource(R.drawable.ic_share);
        } else if (shareType == 1) {
            shareButton.setImageResource(R.drawable.ic_score_flag);
        }
        backText.setVisibility(View.GONE);


        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        refreshTitleButton.setOnClickListener(this);
        // No page has loaded yet, so canGoBack and canGoForward are false and both controller
        // buttons start disabled; onPageFinished refreshes them.
        updateNavButtons();

        if (isShare) {
            rootView.findViewById(R.id.web_share_btn).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.web_share_btn).setVisibility(View.GONE);
        }
        // The provider must exist before the first page callback, because onPageFinished writes
        // share content into it; the page only loads in onActivityCreated, after onCreateView has
        // run this.
        shareProvider = new SocialShareProvider(getActivity());
        adjustTitleMargins();

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        // The WebView scrolls its content internally, so the refresh layout asks getScrollY to
        // decide. A pull starts a refresh only when the page is scrolled to the very top (scrollY
        // 0).
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout layout, @Nullable View child) {
                return webView.getScrollY() > 0;
            }
        });
        // Both hooks return false here, so pull-to-refresh and the title refresh button are off
        // unless a subclass overrides them.
        refreshLayout.setEnabled(isPullRefreshEnabled());
        refreshTitleButton.setVisibility((isRefreshTitleVisible()) ? View.VISIBLE : View.GONE);
    }

    protected boolean isPullRefreshEnabled() {
        return false;
    }

    protected boolean isRefreshTitleVisible() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The network fetch starts first and completes later. The cached list is merged right
        // away, so gw: commands from whitelisted hosts work before the response arrives; the set
        // drops duplicates when both sources add the same host.
        loadSecurityDomains();
        try {
            // Unchecked cast of the cached object. A missing entry gives null and is skipped, and
            // a cast or read failure is caught and only printed.
            List<SecurityDomain> domains = (List<SecurityDomain>) dataCache.getAsObject("securitydomain");
            if (domains != null) {
                for (int i = 0; i < domains.size(); i++) {
                    securityDomains.add(domains.get(i).getSecurity_item());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticManager = EventTracker.getInstance(getActivity());
        userSession = AccountManager.getInstance(getActivity());
        // getArguments() must be non-null here. Every flag defaults to false, share_type to 0 and
        // the string arguments to null when absent.
        pageUrl = getArguments().getString("page_url");
        hasTitle = getArguments().getBoolean("has_title", false);
        showController = getArguments().getBoolean("show_controller", false);
        titleName = getArguments().getString("title_name");
        isShare = getArguments().getBoolean("is_share", false);
        shareType = getArguments().getInt("share_type", 0);
        statCode = getArguments().getString("stat_code");
        comeFrom = getArguments().getString("come_from");
        isHome = getArguments().getBoolean("is_home", false);
        // dataCache must be assigned before onCreateView, because initData reads the cached
        // whitelist through it.
        dataCache = CacheManager.getInstance(getContext());
        Logger.debug(TAG, "pageUrl=" + pageUrl + ",mIsShowTitle=" + hasTitle + ",mShowController=" + showController + ",mTitleName=" + titleName + "mIsShared=" + isShare);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order is fixed: views first, then listeners, which need both the views and the
        // values read in onCreate, then data.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_web_container, container, false);
        initViews(rootView);
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The clients and settings must be in place before loadUrl, otherwise the first page's
        // progress, title, finish and gw: callbacks would not reach this fragment.
        this.setWebViewListeners();
        this.configWebSettings();
        webView.loadUrl(pageUrl);
    }

    /**
     * Only acts when the controller flag is set. It is called after every finished page and after
     * a forward click; back clicks rely on onPageFinished to refresh the buttons.
     */
    private void updateNavButtons() {
        if (showController) {
            preButton.setEnabled(webView.canGoBack());
            nextButton.setEnabled(webView.canGoForward());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Appends a marker carrying the app version to the WebView's default user agent string, so
        // every request from this page includes it.
        String com = webSettings.getUserAgentString();
        Logger.info("WebNewFragment", "preUA:" + com);
        String version = DeviceInfo.getAppVersion(getActivity());
        webSettings.setUserAgentString(com + " jindashi android v(" + version + ")");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // From API 21 the WebView blocks mixed content by default; compatibility mode lets some
        // HTTP sub-resources load on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Lets page media start playing without a user tap; this setter exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }


    @SuppressLint("JavascriptInterface")
    private void setWebViewListeners() {
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new PageWebViewClient());
    }

    /**
     * Routes page progress, title, file-upload, alert and console events into the fragment's views
     * and fields.
     */
    class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.debug(TAG, "onReceivedTitletitle=" + title);
            if (!TextUtils.isEmpty(title) && pageUrl != null && !pageUrl.contains(title)) {
                titleText.setText(title);
                adjustTitleMargins();
                Logger.debug(TAG, "setTitle urlTitle=" + title);
            }
        }

        // 选择文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileChooserCallback = uploadMsg;
            Intent i = createFileChooserIntent();
            startActivityForResult(i, REQUEST_FILE_CHOOSER);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileChooserCallback = uploadMsg;
            startActivityForResult(createFileChooserIntent(), REQUEST_FILE_CHOOSER);
        }

        /**
         * Returning true commits to invoking filePathCallback later. handleFileChooserResult
         * always invokes it, with null when the user cancels. fileChooserParams is not read, so
         * the page's accept types are not applied.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            WebFragment.this.filePathCallback = filePathCallback;
            startActivityForResult(createFileChooserIntent(), REQUEST_FILE_CHOOSER);
            return true;
        }

        /**
         * 监听js的alert()弹框，用自定义的pw显示
         */
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_common_dialog_view1, null);

            TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
            Button button = (Button) view.findViewById(R.id.btn_confirm);
            title.setText(s1);

            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Showing the popup can throw when the window is no longer attached. The error is only
            // logged, and the alert is still confirmed below.
            try {
                popupWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                Logger.error(TAG, "e:" + e);
            }
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            final String message = consoleMessage.message();
            final int lineNumber = consoleMessage.lineNumber();
            final String sourceId = consoleMessage.sourceId();
            Logger.info("[WebView]", String.format("[%s] sourceID: %s lineNumber: %n message: %s",
                    consoleMessage.message(), sourceId, lineNumber, message));
            // Logs the message and then falls back to the default handling, so the console message
            // is not marked as consumed here.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Tracks page loads to keep share content, back-text visibility and controller buttons
     * current, and intercepts gw: navigations as native commands.
     */
    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Records the final URL after redirects, which later share and statistics calls use.
            pageUrl = url;
            // Unless the page supplied its own share content, the share target becomes the new
            // URL, with the title text used as both title and description and the launcher icon as
            // the image.
            if (!isSetShareContent && !TextUtils.isEmpty(pageUrl)) {
                shareProvider.setShareUMWeb(pageUrl, titleText.getText().toString(), titleText.getText().toString(), R.drawable.launcher);
            }
            Logger.info(TAG, "onPageFinished url: " + url);
            updateNavButtons();
            // The "close page" text next to the back arrow appears once there is history, except
            // on URLs ending with "mtradeintro.html#".
            if (webView.canGoBack()) {
                if (!url.endsWith("mtradeintro.html#")) {
                    showBackText();
                }
            } else {
                hideBackText();
            }
            // Subclass hook first, then title margins, which depend on canGoBack and the current
            // title text. The refresh spinner started by a pull is stopped last.
            onPageLoaded();
            adjustTitleMargins();
            webView.requestLayout();
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so pages with certificate problems never display.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Logger.info("shouldOverrideUrlLoading url=" + url);
            // The host checked is that of the current page (pageUrl), not of the gw: URL.
            // Returning true in both branches stops the WebView from navigating to the gw: URL
            // itself.
            if (url != null && url.startsWith("gw:")) {
                String host = UrlUtils.getHost(pageUrl);
                Logger.info("current host=" + host);
                if (!isSecurityDomain(host)) {
                    // A rejected command also clears the share-content flag, so the next share
                    // falls back to the page URL and title.
                    isSetShareContent = false;
                    Logger.info("host:" + host + ",new url:" + url + " is not security, do nothing isSetShareContent =false");
                    return true;
                }
                String newUrl = handleCommand(url);
                Logger.info(TAG, "newUrl:" + newUrl);
                // Only a non-empty result is loaded, and it also becomes the new pageUrl.
                if (!TextUtils.isEmpty(newUrl)) {
                    Logger.info("shouldOverrideUrlLoading newUrl=" + newUrl);
                    pageUrl = newUrl;
                    view.loadUrl(newUrl);
                }
                return true;
            } else {
                // For ordinary URLs, handleUrlLoading records the URL and resets the share flags;
                // the super result is passed through unchanged, so the WebView loads the URL
                // itself.
                return handleUrlLoading(view, url, super.shouldOverrideUrlLoading(view, url));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.info("[WebView]", String.format("[%s] errorCode: %n description: %s failingUrl: %s",
                    errorCode, description, failingUrl));
        }
    }

    /**
     * Hands every download URL to another app through ACTION_VIEW instead of downloading inside
     * the WebView; empty URLs are ignored.
     */
    class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Logger.error(TAG, "url=" + url + ",userAgent=" + userAgent + ",contentDisposition=" + contentDisposition +
                    ",mimetype=" + mimetype + ",contentLength=" + contentLength);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url.trim());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Builds the checkNetwork reply. Wi-Fi is tested first, then any connection. For example, a
     * device on mobile data yields {"status":"nonwifi"}, and one with no connection yields
     * {"status":"netless"}.
     */
    private JSONObject buildNetworkStatus() throws Exception {
        JSONObject obj = new JSONObject();
        if (DeviceInfo.isWifiConnection(RaltaRelApplication.getAppContext())) {
            obj.put("status", "wifi");
        } else if (!DeviceInfo.isConnection(RaltaRelApplication.getAppContext())) {
            obj.put("status", "netless");
        } else {
            obj.put("status", "nonwifi");
        }
        return obj;
    }

    /**
     * A pull reloads the page; onPageFinished stops the spinner when the reload completes.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Treats every ordinary navigation as a new page. pageUrl takes the URL, page-supplied share
     * content is dropped, and copy-link and poster options are switched on. The callsuper value is
     * returned unchanged, so the caller decides whether the WebView handles the load.
     */
    public boolean handleUrlLoading(WebView webView, String url, boolean callsuper) {
        this.pageUrl = url;
        isSetShareContent = false;
        copyLinkEnabled = true;
        posterLinkEnabled = true;
        Logger.info("isSetShareContent =false");
        return callsuper;
    }

    /**
     * FileUtils splits the gw: URL into a command name and a parameter map, and each command has
     * one branch. Any exception, such as a malformed JSON parameter, a missing value or a
     * non-numeric pid, is logged and ends that command. Every branch shown falls through to return
     * null, so nothing is reloaded afterwards.
     */
    private String handleCommand(String url) {
        Logger.info(TAG, "handlerUrl:" + url);
        try {
            if (TextUtils.isEmpty(url)) {
                Logger.info(TAG, "url is null");
                return null;
            }
            String command = FileUtils.getCommand(url);
            Logger.info(TAG, "catch command  " + command);
            if (command != null) {
                HashMap<String, String> commandParams = FileUtils.getParams(url);
                Logger.info(TAG, "parser commandParams  " + commandParams);
                //新建页面打开URL
                if ("openWeb".equals(command)) {
                    String pageUrl = commandParams.get("url");
                    String title = commandParams.get("title");
                    String decodeTitle = title;
                    if (!TextUtils.isEmpty(title)) {
                        try {
                            // Escapes any "%" not followed by two hex digits, so URLDecoder does
                            // not throw on it. For example, "50%off%20now" becomes
                            // "50%25off%20now" and decodes to "50%off now". A decoding failure
                            // leaves the title null.
                            decodeTitle = URLDecoder.decode(title.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            decodeTitle = null;
                        }
                    }
                    // Opens the URL in a new WebActivity with a title bar, controller and share
                    // button.
                    openWebPage(decodeTitle, pageUrl, null);
                } else if ("noticeUrl".equals(command)) {
                    // A data value starting with "/" is turned into a CMS URL and opened in a bare
                    // WebActivity with no title, controller or share button. The exact value "1"
                    // closes this page, and any other value is ignored.
                    String pageId = commandParams.get("data");
                    if (!TextUtils.isEmpty(pageId)) {
                        if (pageId.startsWith("/")) {
                            FragmentActivity context = getActivity();
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title_name", "");
                            intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl(pageId));
                            intent.putExtra("has_title", false);
                            intent.putExtra("show_controller", false);
                            intent.putExtra("is_share", false);
                            startActivity(intent);
                        }
                        if ("1".equals(pageId)) {
                            finishPage();
                        }
                    }
                } else if ("hideMenuItems".equals(command)) {
                    // menuList must be a JSON array string. Copy link turns off only when the list
                    // contains "menuItem:copyUrl", and an empty list leaves the current setting
                    // unchanged.
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(commandParams.get("menuList"));
                    // The array is turned back into a string and parsed again as a List<String>;
                    // for any non-null array the instanceof test is true, so the instrumented
                    // toString is used.
                    List<String> menuItemList = (List<String>) JsonUtils2.fromJson(!(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray), new TypeToken<List<String>>() {
                    }.getType());

                    if (menuItemList != null && !menuItemList.isEmpty()) {
                        copyLinkEnabled = !(new HashSet<String>(menuItemList).contains("menuItem:copyUrl"));
                    }
                } else if ("openAppPage".equals(command)) {
                    // pid must parse as an int; a missing or non-numeric value throws and the
                    // outer catch drops the command.
                    handleAppPage(Integer.parseInt(commandParams.get("pid")), commandParams);
                } else if ("appShare".equals(command)) {
                    // Without page-supplied content, the panel shares the page URL and title, then
                    // opens in the default mode.
                    if (!isSetShareContent) {
                        shareProvider.setShareUMWeb(pageUrl, titleText.getText().toString(), titleText.getText().toString(), R.drawable.launcher);
                    }
                    shareWithDefault();
                } else if ("singleShare".equals(command)) {
                    //分享第三方平台微信，QQ，weibo，朋友圈
                    String type = commandParams.get("type");
                    // title and text are URL-decoded without the stray-"%" escaping used
                    // elsewhere. A missing value or a lone "%" throws, and the outer catch drops
                    // the whole command.
                    String title = URLDecoder.decode(commandParams.get("title"), "utf-8");
                    String link = commandParams.get("link");
                    String content = URLDecoder.decode(commandParams.get("text"), "utf-8");
                    String image = commandParams.get("image");
                    Logger.info(TAG, "type=" + type + ",title=" + title + ",link=" + link + ",text=" + content + ",image=" + image);
                    shareByPlatform(type, link, title, content, image);
                } else if ("varietyDate".equals(command)) {
                    // 不做处理
                } else if ("getUkey".equals(command)) {
                    JSONObject obj = new JSONObject();
                    obj.put("isLogin", userSession.isLoggedIn());
                    obj.put("ukey", userSession.getToken());
                    obj.put("environment", "raltarel");
                    String fun = commandParams.get("fun");
                    callJsFunction(fun, obj);
                } else if ("checkJsApi".equals(command)) {
                    JSONObject obj = new JSONObject();
                    JSONObject jsApiList = new JSONObject();
                    JSONArray apis = NBSJSONArrayInstrumentation.init(commandParams.get("jsApiList"));
                    for (int i = 0; i < apis.length(); i++) {
                        String api = apis.getString(i);
                        boolean islegal = ("openWeb".equals(api) ||
                                "openAppPage".equals(api) ||
                                "appShare".equals(api) ||
                                "getUkey".equals(api) ||
                                "checkJsApi".equals(api) ||
                                "shareConfig".equals(api) ||
                                "shareAppMessage".equals(api) ||
                                "noticeLogin".equals(api) ||
                                "hideMenuItems".equals(api) ||
                                "checkNetwork".equals(api));
                        jsApiList.put(api, islegal);
                    }

                    JSONObject jsPageCodes = new JSONObject();
                    JSONArray pcodes = NBSJSONArrayInstrumentation.init(commandParams.get("jsPageCode"));
                    for (int i = 0; i < pcodes.length(); i++) {
                        String pcode = pcodes.getString(i);
                        boolean islegal = ("101".equals(pcode) ||
                                "102".equals(pcode) ||
                                "103".equals(pcode) ||
                                "104".equals(pcode) ||
                                "106".equals(pcode) ||
                                "107".equals(pcode) ||
                                "108".equals(pcode) ||
                                "109".equals(pcode) ||
                                "110".equals(pcode) ||
                                "111".equals(pcode) ||
                                "112".equals(pcode));
                        jsPageCodes.put("page" + pcode, islegal);
                    }

                    obj.put("jsApiList", jsApiList);
                    obj.put("jsPageCode", jsPageCodes);

                    String fun = commandParams.get("fun");
                    callJsFunction(fun, obj);
                } else if ("shareConfig".equals(command)) {
                    String title = commandParams.get("title");
                    String content = commandParams.get("content");
                    String imageUrl = commandParams.get("image_url");
                    String link = commandParams.get("link");

                    shareWebContent(title, content, imageUrl, link);
                    shareWithDefault();
                } else if ("shareAppMessage".equals(command)) {
                    if (!"[]".equals(commandParams.get("showMenuList"))) {
                        JSONArray jsonArray = NBSJSONArrayInstrumentation.init(commandParams.get("showMenuList"));
                        List<String> menuItemList = (List<String>) JsonUtils2.fromJson(!(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray), new TypeToken<List<String>>() {
                        }.getType());

                        if (menuItemList != null && !menuItemList.isEmpty()) {
                            posterLinkEnabled = new HashSet<>(menuItemList).contains("menuItem:madePic");
                            if (posterLinkEnabled) {
                                madePicUrl = commandParams.get("made_pic_url");
                                if (madePicUrl == null || TextUtils.isEmpty(madePicUrl)) {
                                    posterLinkEnabled = false;
                                } else {
                                    shareProvider.setShareUrlPosterImage(madePicUrl, null);
                                    showPosterTip();
                                }
                            }
                        }
                    }
                    // Type "img" only remembers the image for the share button. Any other type
                    // sets web content, which also needs non-null title and content.
                    if ("img".equals(commandParams.get("type"))) {
                        shareImageUrl = commandParams.get("image_url");
                    } else {
                        shareWebContent(commandParams.get("title"), commandParams.get("content"), commandParams.get("image_url"), commandParams.get("link"));
                    }
                    shareCallbackFun = commandParams.get("fun");
                    // From here until the next navigation, onPageFinished, appShare and the share
                    // button leave the configured content in place.
                    isSetShareContent = true;
                    Logger.info(TAG, "isSetShareContent = true");
                } else if ("checkNetwork".equals(command)) {
                    JSONObject json = buildNetworkStatus();
                    String fun = commandParams.get("fun");
                    callJsFunction(fun, json);
                } else {
                    Logger.error(TAG, "not found command  " + command);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception ", e);
        }
        return null;
    }

    /**
     * Opens a child web page with sharing enabled.
     */
    private void openWebPage(String title, String pageUrl, String comeFrom) {
        startWebActivity(title, pageUrl, comeFrom, true);
    }

    /**
     * The child page always gets a title bar and controller; come_from is only added when
     * non-empty, so the child then reads it as null.
     */
    private void startWebActivity(String title, String pageUrl, String comeFrom, boolean isShare) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", pageUrl);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", isShare);
        if (!TextUtils.isEmpty(comeFrom)) {
            intent.putExtra("come_from", comeFrom);
        }
        startActivity(intent);
    }

    /**
     * Shares an image from an http(s) URL or a local path; nothing happens when the device reports
     * no connection.
     */
    private void shareImage(String imgUrl) {
        if (!DeviceInfo.isConnection(getActivity())) {
            ToastUtils.showToast(getActivity(), "网络异常，请检查网络是否连接！");
            return;
        }
        // The "http" prefix covers https too; anything else is treated as a local file path.
        if (imgUrl.startsWith("http")) {
            showLoading("");
            Logger.info(TAG, "shareBitmapContent url=" + imgUrl);
            OkHttpClient okHttpClient = RetrofitClient.getInstance().getClient();
            // Calls are tagged with the image URL, so a repeated tap cancels any queued or running
            // download of the same image before starting a new one.
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(imgUrl))
                    call.cancel();
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(imgUrl))
                    call.cancel();
            }
            // OkHttp invokes this callback on a background thread, so the decoded bitmap is handed
            // to the share provider on the UI thread.
            okHttpClient.newCall(new Request.Builder().url(imgUrl).tag(imgUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info(TAG, "shareBitmapContent onFailure");
                    dismissLoading();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.info(TAG, "shareBitmapContent onResponse");
                    // The fragment may have been detached while downloading; the response is then
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(response.body().byteStream());
                    if (bitmap != null && null != getActivity()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                shareProvider.setShareLocalImage(bitmap, false, null);
                                showShare(1);
                            }
                        });
                    }
                }
            });
        } else {
            // A local path is decoded synchronously on the calling thread, with no loading dialog.
            Bitmap bitmap = BitmapUtils2.decodeScaledBitmap(imgUrl);
            if (bitmap != null) {
                shareProvider.setShareLocalImage(bitmap, false, null);
                showShare(1);
            }
        }
    }

    /**
     * An existing dialog is reused, so msg only matters when a new dialog is created; failures
     * while showing are printed and ignored.
     */
    @Override
    public void showLoading(String msg) {
        try {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showLoadingDialog(getActivity(), msg);
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a showing dialog is dismissed and dropped.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    /**
     * Builds a plain call expression. For example, jsFunction "onShare" with {"status":1} becomes
     * onShare({"status":1});. The function name is inserted as is, and a null name yields
     * null({...}). From API 19 evaluateJavascript is used and its return value logged; older
     * versions load the call as a javascript: URL.
     */
    private void callJsFunction(String jsFunction, JSONObject result) {
        Logger.info(TAG, "jsFunction=" + jsFunction + ",JsonObject=" + result);
        String call = jsFunction + "(" + result + ");";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(call, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    Logger.error(TAG, "[WebView] evaluateJavascript:value=" + (String) value);
                }
            });
        } else {
            String js = "javascript:" + call;
            webView.loadUrl(js);
        }
    }

    /**
     * Maps the page's pid to a native screen, and pids not listed do nothing. Every branch first
     * checks that the fragment is still attached. Pids 101, 104, 105, 110 and 111 also close this
     * page after starting their screen.
     */
    public void handleAppPage(int pid, HashMap<String, String> commandParams) {
        switch (pid) {
            case 101:
                //行情列表
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("moudleId", R.id.home_tab_quote_lay);
                    startActivity(intent);
                    finishPage();
                }
                break;
            case 102: {
                //行情详情
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), QuoteDetailsNewActivity.class);
                    if (commandParams.get("code") != null) {
                        if (commandParams.get("code") != null && commandParams.get("code").contains(".")) {
                            // The code is split on dots. For example, "abc.xyz" gives code "abc"
                            // and marketCode "xyz". A code without a dot skips both extras, but
                            // the contract is still attached.
                            String[] arg = commandParams.get("code").split("\\.");
                            intent.putExtra("code", arg[0]);
                            intent.putExtra("marketCode", arg[1]);
                        }
                        intent.putExtra("contract", new ContractVO(decodeUtf8(commandParams.get("contractName")), commandParams.get("contractId"), commandParams.get("marketId")));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The request code 1 gets no handling in onActivityResult.
                        startActivityForResult(intent, 1);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {
                        Logger.error(TAG, "没有 code=" + commandParams.get("code"));
                        ToastUtils.showToast(getActivity(), "网络错误请重试!");
                    }
                }
            }
            break;
            case 103:
                //房间列表
                if (getActivity() != null) {
                    RoomLauncher.start(getActivity());
                }
                break;
            case 104:
                //房间详情
                if (getActivity() != null) {
                    RoomLauncher.start(getActivity(), commandParams.get("roomid"));
                    finishPage();
                }
                break;
            case 105:
                //首页
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("moudleId", R.id.home_tab_home_lay);
                    startActivity(intent);
                    finishPage();
                }
                break;
            case 106:
                //门户页交易
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("moudleId", R.id.home_tab_trade_lay);
                    intent.putExtra("code", commandParams.get("code"));
                    startActivity(intent);
                }
                break;
            case 107:
                //在线客服
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), CustomerChatActivity.class));
                }
                break;
            case 108:
                //登陆
                if (getActivity() != null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN);
                }
                break;
            case 109:
                //转账
                if (getActivity() != null) {
                    // There are three outcomes. A logged-in user with trading enabled gets the
                    // transfer screen directly. A logged-in user without it gets a broadcast of
                    // the transfer action, and this page closes. Everyone else gets the login
                    // screen tagged to continue to the transfer, with its result returned under
                    // REQUEST_LOGIN.
                    if (userSession != null && userSession.isLoggedIn() && TradeManager.getInstance().isEnabled()) {
                        Intent intent = new Intent(getActivity(), TransferActivity.class);
                        SkipSourceVo skipSourceVo=new SkipSourceVo();
                        skipSourceVo.setWebSource(commandParams.get("source"));
                        intent.putExtra("_source",skipSourceVo );
                        getActivity().startActivity(intent);
                    } else if (userSession != null && userSession.isLoggedIn() && !TradeManager.getInstance().isEnabled()) {
                        Intent intent = new Intent();
                        intent.setAction("com.raltarel.action.toTransfer");
                        SkipSourceVo skipSourceVo=new SkipSourceVo();
                        skipSourceVo.setWebSource(commandParams.get("source"));
                        skipSourceVo.setSkipTarget("login_skip_trade_transfer");
                        intent.putExtra("_source", skipSourceVo);
                        getActivity().sendBroadcast(intent);
                        finishPage();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        SkipSourceVo skipSourceVo=new SkipSourceVo();
                        skipSourceVo.setWebSource(commandParams.get("source"));
                        skipSourceVo.setSkipTarget("login_skip_trade_transfer");
                        intent.putExtra("_source", skipSourceVo);
                        startActivityForResult(intent, REQUEST_LOGIN);
                    }
                }

                break;
            case 110:
                //个人中心
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("moudleId", R.id.home_tab_mine_lay);
                    startActivity(intent);
                    finishPage();
                }
                break;
            case 111:
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ServiceSystemActivity.class);
                    startActivity(intent);
                    finishPage();
                }
                break;
            case 112:
                //策略详情
                if (getActivity() != null) {

                    // Type "1" only shows a toast asking for an update. Any other type builds a
                    // StrategyIndex from the parameters, with name, description and code_name
                    // URL-decoded.
                    if ("1".equals(commandParams.get("type"))) {
                        showToast("暂不支持该指标,请更新至最新版本!");
                    } else {
                        StrategyIndex strategyIndex = new StrategyIndex();
                        strategyIndex.setType(commandParams.get("type"));
                        strategyIndex.setMaster_id(commandParams.get("master_id"));
                        strategyIndex.setPeriodType(commandParams.get("PeriodType"));

                        try {
                            strategyIndex.setName(URLDecoder.decode(commandParams.get("name"), "utf-8"));
                            strategyIndex.setDescription(URLDecoder.decode(commandParams.get("description"), "utf-8"));
                            strategyIndex.setDescription_link(commandParams.get("description_link"));

                            strategyIndex.setContractVO(new ContractVO(URLDecoder.decode(commandParams.get("code_name"), "utf-8"), commandParams.get("code"), commandParams.get("market")));

                            Intent intent = new Intent(getActivity(), StrategyActivity.class);
                            intent.putExtra("strategyIndex", strategyIndex);
                            startActivity(intent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
        }
    }

    /**
     * Returns "" instead of throwing when UTF-8 is reported unsupported; other decode failures
     * still propagate.
     */
    private String decodeUtf8(String value) {
        String str = "";
        try {
            str = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 设置分享内容
     */
    private void shareWebContent(String title, String content, String imageUrl, String url) {
        Logger.info(TAG, "share title=" + title + ",content=" + content + ",image=" + imageUrl + ",url=" + url);
        try {
            title = title.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            Logger.info(TAG, "share title=" + title + ",content=" + content);
            shareProvider.setShareUMWeb(url, URLDecoder.decode(title, "utf-8"), URLDecoder.decode(content, "utf-8"), imageUrl);
        } catch (UnsupportedEncodingException e) {
            Logger.info(e.getMessage());
        }
    }

    /**
     * Opens the panel in mode 5; shareImage opens it in mode 1.
     */
    public void shareWithDefault() {
        showShare(5);
    }

    /**
     * Posts the current pageUrl with the session token to the CMS share counter only when a token
     * exists. Success or failure is only logged.
     */
    private void reportShareCount() {
        String au = AccountManager.getInstance(hostActivity).getToken();
        Logger.info("记录分享数量:" + au + "/" + pageUrl);
        if (!TextUtils.isEmpty(au)) {
            CommonApi commonApi = new RetrofitProxy().createWithBaseUrl(CommonApi.class, CmsUrls.getCmsBaseUrl());
            addSubscription(commonApi.updateArticleShareNum(au, pageUrl)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("记录分享数量异常: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            WebGsonResult<Object> t = (WebGsonResult) o;
                            if (t.getCode() == 1) {
                                Logger.info("记录分享数量成功");
                            } else {
                                Logger.error("记录分享数量失败");
                            }
                        }
                    }));
        }
    }

    /**
     * Copy-link and poster options are pushed to the provider before the panel opens, so they
     * reflect the latest commands. The bus subscription is then replaced, so each call leaves
     * exactly one listener for share-related events.
     */
    public void showShare(int shareType) {
        shareProvider.setCopyLink(copyLinkEnabled);

        shareProvider.setPosterLink(posterLinkEnabled);
        shareProvider.share(shareType, new SocialShareProvider.CustomShareListener(getActivity()) {

            // Computed when the listener is created. onSelect may relabel it, and later callbacks
            // of the same listener then use the new label.
            String statSource = TextUtils.isEmpty(comeFrom) ? "h5分享" : comeFrom;

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                super.onStart(share_media);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A successful share notifies the page's callback with status 1, records success
                // and then requests share points.
                super.onResult(share_media);
                if (!TextUtils.isEmpty(shareCallbackFun)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", 1);
                        callJsFunction(shareCallbackFun, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                statisticManager.trackShareH5Content(share_media, statSource, pageUrl, titleText.getText().toString(), "成功");

                reportShareScore();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Errors neither notify the page nor record statistics.
                super.onError(share_media, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // A cancel records failure and tells the page status 0.
                super.onCancel(share_media);
                statisticManager.trackShareH5Content(share_media, statSource, pageUrl, titleText.getText().toString(), "失败");

                if (!TextUtils.isEmpty(shareCallbackFun)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", 0);
                        callJsFunction(shareCallbackFun, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSelect(SHARE_MEDIA media) {
                super.onSelect(media);
                Logger.info(media + " ");
                //栏目埋点
                if (!TextUtils.isEmpty(comeFrom)) {
                    if (comeFrom.equals("GoldNewsFragment")) {
                        switch (media) {
                            case WEIXIN_CIRCLE:
                                MobclickAgent.onEvent(getActivity(), "010128");
                                break;
                            case WEIXIN:
                                MobclickAgent.onEvent(getActivity(), "010129");
                                break;
                            case QQ:
                                MobclickAgent.onEvent(getActivity(), "010130");
                                break;
                            case SINA:
                                MobclickAgent.onEvent(getActivity(), "010131");
                                break;
                            default:
                                break;
                        }
                    } else if (comeFrom.equals("ExclusiveColumnFragment")) {
                        switch (media) {
                            case WEIXIN_CIRCLE:
                                MobclickAgent.onEvent(getActivity(), "010137");
                                break;
                            case WEIXIN:
                                MobclickAgent.onEvent(getActivity(), "010138");
                                break;
                            case QQ:
                                MobclickAgent.onEvent(getActivity(), "010139");
                                break;
                            case SINA:
                                MobclickAgent.onEvent(getActivity(), "010140");
                                break;
                            default:
                                break;
                        }
                    }
                }

                // The share count is reported when a platform is picked, before the share result
                // is known.
                reportShareCount();
                statSource = "ExclusiveColumnFragment".equals(comeFrom) ? "独家专栏" : "GoldNewsFragment".equals(comeFrom) ? "黄金资讯" : statSource;
                statisticManager.trackShareH5Content(media, statSource, pageUrl, titleText.getText().toString(), "未知");
            }
        });

        if (shareEventSubscription != null) {
            shareEventSubscription.unsubscribe();
        }
        shareEventSubscription = RxBus.getInstance().toObservable(ValueEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<ValueEvent>() {
            @Override
            public void call(ValueEvent valueEvent) {
                // Each event id selects one statistics call, and ids not listed are ignored. Event
                // 28690 must carry a PosterVo in getData.
                if (valueEvent.getEventId() == 28689) {
                    statisticManager.trackShareH5Content(SHARE_MEDIA.TUMBLR, "", pageUrl, titleText.getText().toString(), "未知");
                }
                if (valueEvent.getEventId() == 28690) {
                    PosterVo posterVo = (PosterVo) valueEvent.getData();
                    statisticManager.trackSharePosterContent(posterVo.share_media, comeFrom, "");
                }
                if (valueEvent.getEventId() == 28692) {
                    statisticManager.trackSharePosterContent((SHARE_MEDIA) null, comeFrom, "保存图片");
                }
                if (valueEvent.getEventId() == 28691) {
                    statisticManager.trackSharePosterContent((SHARE_MEDIA) null, comeFrom, "取消");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_back_btn:
                if (!TextUtils.isEmpty(statCode)) {
                    MobclickAgent.onEvent(getActivity(), statCode);
                }
                onBackPressed();
                break;
            case R.id.web_share_btn:
                // For shareType 0, the default content is filled in when the page set none. A
                // remembered image is shared instead of opening the default panel. shareType 1
                // opens the points explanation page without sharing.
                if (shareType == 0) {
                    if (!isSetShareContent) {
                        shareProvider.setShareUMWeb(pageUrl, titleText.getText().toString(), titleText.getText().toString(), R.drawable.launcher);
                    }
                    if (!TextUtils.isEmpty(comeFrom)) {
                        if (comeFrom.equals("GoldNewsFragment")) {
                            MobclickAgent.onEvent(getActivity(), "010127");
                        } else if (comeFrom.equals("ExclusiveColumnFragment")) {
                            MobclickAgent.onEvent(getActivity(), "010136");
                        }
                    }
                    if (TextUtils.isEmpty(shareImageUrl)) {
                        shareWithDefault();
                    } else {
                        shareImage(shareImageUrl);
                    }
                } else if (shareType == 1) {
                    startWebActivity("积分说明", CmsUrls.buildHdUrl("/jfsc/interexplain.html"), null, false);
                }
                break;
            case R.id.web_pre_btn:
                // The controller buttons are refreshed when the previous page finishes loading;
                // the forward branch below also refreshes them right away.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.web_next_btn:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                updateNavButtons();
                break;
            case R.id.web_refresh_btn:
            case R.id.web_refresh_title_btn:
                // Both refresh buttons reload the current page.
                webView.reload();
                break;
        }
    }

    /**
     * First step of a two-step poster tutorial that highlights the share button. The completion
     * flag is only written in step two, so leaving during step one shows the tutorial again the
     * next time a poster is offered.
     */
    public void showPosterTip() {
        if (posterTipShown) {
            return;//不显示新手引导
        }
        final HighlightBuilder highlightBuilder = new HighlightBuilder(getActivity()).anchor(findViewById(R.id.linearlayout1));
        highlightBuilder.addHighlight(R.id.web_share_btn, R.layout.tip_web_poster_one, new HighlightBuilder.HighlightCallback() {
            @Override
            public void onPosition(float screenWidth, float screenHeight, RectF rectF, HighlightBuilder.HighlightParams params) {
                params.leftMargin = -screenWidth;
                params.gravity = Gravity.LEFT | Gravity.TOP;
            }
        });
        highlightBuilder.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightBuilder.remove();

                // Step two is posted so it runs after the first overlay's removal has been
                // handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showPosterTipTwo();
                    }
                });
            }
        });
        highlightBuilder.show();
    }


    /**
     * The final tap stores the completion flag, removes the overlay and opens the share panel.
     */
    public void showPosterTipTwo() {
        HighlightBuilder highlightBuilder = new HighlightBuilder(getActivity()).anchor(getView());
        highlightBuilder.addTip(R.layout.tip_web_poster_two, new HighlightBuilder.HighlightCallback() {
            @Override
            public void onPosition(float screenWidth, float screenHeight, RectF rectF, HighlightBuilder.HighlightParams params) {
                params.gravity = Gravity.CENTER;
            }
        });

        highlightBuilder.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().putBoolean("tip_show_web_poster", true);
                highlightBuilder.remove();
                shareWithDefault();
            }
        });
        highlightBuilder.show();
    }

    /**
     * 隐藏左箭头文字
     */
    private void hideBackText() {
        Logger.info(TAG, "setOnePageTitle");
        backText.setVisibility(View.GONE);
    }

    /**
     * Tapping this text closes the whole page and ignores the web history.
     */
    protected void showBackText() {
        backText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
    }

    /**
     * Builds a chooser whose main intent picks any openable file of any type, with camera capture
     * offered as an extra option. Each call creates a new cameraImagePath.
     */
    private Intent createFileChooserIntent() {
        Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
        i1.addCategory(Intent.CATEGORY_OPENABLE);
        i1.setType("*/*");
        Intent i2 = createCameraIntent();
        Intent chooserIntent = createChooserIntent(i2);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i1);
        return chooserIntent;
    }

    /**
     * The given intents appear as extra entries beside the main intent, which the caller sets
     * through EXTRA_INTENT.
     */
    private Intent createChooserIntent(Intent... extras) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extras);
        chooser.putExtra(Intent.EXTRA_TITLE, "上传方式选择");
        return chooser;
    }

    /**
     * The photo is written to a timestamped .jpg under a "browser-photos" folder in the public
     * DCIM directory. The folder is created if needed, and the result of mkdirs is not checked.
     */
    private Intent createCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
                File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return takePictureIntent;
    }

    /**
     * For file picks, the newer multi-Uri callback is served first when present. Otherwise a
     * successful result with an intent yields its data, and one without an intent yields a
     * compressed copy of the camera file; the legacy callback then always receives the result,
     * null on cancel, and is cleared. A successful login tells the page through a JavaScript
     * function literally named getUkey.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else {
                Uri result = null;
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent != null) {
                            result = intent.getData();
                        } else if (!TextUtils.isEmpty(cameraImagePath)) {
                            result = BitmapUtils2.getCompressedUri(getActivity(), cameraImagePath, 100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    // Asks the media scanner to index the picked or captured file so it appears in
                    // galleries.
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
                Logger.error(TAG, "图片上传" + fileChooserCallback + "/uri=" + result);
                if (this.fileChooserCallback != null) {
                    this.fileChooserCallback.onReceiveValue(result);
                    this.fileChooserCallback = null;
                }
            }
        } else if (REQUEST_LOGIN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("isLogin", userSession.isLoggedIn());
                    obj.put("ukey", userSession.getToken());
                    obj.put("environment", "raltarel");
                    callJsFunction("getUkey", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With clip data, each item becomes one URI, so picking three files gives three entries. A
     * data string, when present, replaces those results with a single URI. A cancelled or failed
     * pick passes null, which the WebView treats as no selection. The finally block clears the
     * callback even if building the results throws.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                } else if (!TextUtils.isEmpty(cameraImagePath)) {
                    results = new Uri[]{BitmapUtils2.getCompressedUri(getActivity(), cameraImagePath, 100)};
                }
            }
            filePathCallback.onReceiveValue(results);
        } finally {
            filePathCallback = null;
        }
    }

    /**
     * Fetches whitelisted hosts, adds them to the in-memory set and stores the list under the same
     * cache key that initData reads. A failed request or a non-1 code leaves the set as it was.
     */
    private void loadSecurityDomains() {
        CommonApi commonApi = new RetrofitProxy().createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(commonApi.getSecurityDomains()
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, "getSecurityDomain onError");
                    }

                    @Override
                    public void onNext(Object o) {
                        WebGsonResult<List<SecurityDomain>> result = (WebGsonResult) o;
                        try {
                            if (result.getCode() == 1) {
                                Logger.info(TAG, "getSecurityDomain onNext");
                                List<SecurityDomain> domains = result.getResult();
                                if (domains != null) {
                                    for (int i = 0; i < domains.size(); i++) {
                                        securityDomains.add(domains.get(i).getSecurity_item());
                                    }
                                    dataCache.put("securitydomain", domains);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage(), e);
                        }
                    }
                }));
    }

    /**
     * pauseTimers affects every WebView in the process, so timers must be resumed here whenever
     * this fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(H5_PAGE_NAME);
        Logger.info(TAG, "onResume " + hasTitle);
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(H5_PAGE_NAME);
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * The bus subscription is released first, then the WebView is detached from rootView before it
     * is destroyed. Any error during teardown is printed and ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareEventSubscription != null) {
            shareEventSubscription.unsubscribe();
            shareEventSubscription = null;
        }
        try {
            if (rootView != null && webView != null) {
                rootView.removeView(webView);
            }
            if (webView != null) {
                webView.clearCache(false);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks back through web history first, dropping page-supplied share content. With no history,
     * a home-launched page goes to HomeActivity and any other page closes. The superclass result
     * is returned in every case.
     */
    @Override
    public boolean onBackPressed() {
        Logger.info(TAG, "onBackPressed");
        if (webView != null && webView.canGoBack()) {
            isSetShareContent = false;
            webView.goBack();
        } else if (isHome) {
            goHome();
        } else {
            finishPage();
        }

        return super.onBackPressed();
    }

    /**
     * Closes the host activity, which needs the fragment to be attached.
     */
    protected void finishPage() {
        getActivity().finish();
    }

    /**
     * Carries the launching intent's fromPush flag over to HomeActivity before closing.
     */
    private void goHome() {
        Intent homeIntent = new Intent(getActivity(), HomeActivity.class);
        homeIntent.putExtra("fromPush", getActivity().getIntent().getBooleanExtra("fromPush", false));
        startActivity(homeIntent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finishPage();
    }

    /**
     * 获得积分接口
     */
    private void reportShareScore() {
        Log.d(TAG, "NetPostShareActionForScore: ");
        if (hostActivity == null) {
            Log.e(TAG, "Conext Activity null!");
            return;
        }
        if (!AccountManager.getInstance(hostActivity).isLoggedIn()) {
            ToastUtils.showToast(hostActivity, "分享成功");
            return;
        }
        String au = AccountManager.getInstance(hostActivity).getToken();
        if (!TextUtils.isEmpty(au)) {
            RetrofitProxy retrofitProxy = new RetrofitProxy();
            CommonApi commonApi = retrofitProxy.createWithBaseUrl(CommonApi.class, ApiUrls.getApiBaseUrl());
            addSubscription(commonApi.addSharingScore(au, "2.0.5.415", 1, DeviceInfo.getOS())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            WebGsonResult<Object> t = (WebGsonResult) o;
                            if (t.getCode() == 1) {
                                ToastUtils.showToast(hostActivity, "分享成功,获取积分5分");
                            } else if (t.getCode() == 0) {
                                ToastUtils.showToast(hostActivity, "分享成功");
                            }
                        }
                    }));
        }
    }

    /**
     * The side margins leave room for the back arrow and the close-page text. With history, the
     * left margin is 120dp and the right is 67dp for titles longer than 7 characters, otherwise
     * 120dp. Without history, both are 67dp. For example, with history, a 4-character title gets
     * 120/120 and a 17-character title gets 120/67.
     */
    private void adjustTitleMargins() {
        if (getActivity() == null) {
            return;
        }
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        if (webView.canGoBack()) {
            if (titleText.getText().toString().length() > 7) {
                titleParams.setMargins(
                        ToastUtils.getInstance().dp2px(titleText.getContext(), 120),
                        0,
                        ToastUtils.getInstance().dp2px(titleText.getContext(), 67),
                        0);
            } else {
                titleParams.setMargins(
                        ToastUtils.getInstance().dp2px(titleText.getContext(), 120),
                        0,
                        ToastUtils.getInstance().dp2px(titleText.getContext(), 120),
                        0);
            }
        } else {
            titleParams.setMargins(
                    ToastUtils.getInstance().dp2px(titleText.getContext(), 67),
                    0,
                    ToastUtils.getInstance().dp2px(titleText.getContext(), 67),
                    0);
        }

        titleText.setLayoutParams(titleParams);
    }

    /**
     * Matches hosts exactly, with no subdomain or case folding. An empty set or a null host always
     * returns false. For example, with the whitelist {"m.a.com"}, the host "a.com" is rejected.
     */
    public synchronized boolean isSecurityDomain(String host) {
        try {
            if (securityDomains.isEmpty()) {
                Logger.info(TAG, "SecurityDomainSet is empty");
            } else if (host != null && securityDomains.contains(host)) {
                Logger.info(TAG, host + " is  security");
                return true;
            }
        } catch (Exception e) {
            Logger.info(TAG, e.getMessage(), e);
        }
        Logger.info(TAG, host + " is not security");
        return false;
    }

    /**
     * 微信好友，微信朋友圈，QQ，微博分享（友盟）
     */
    public void shareByPlatform(String type, String link, String title, String content, String image) {
        UMWeb web = new UMWeb(link);
        if (!TextUtils.isEmpty(title)) {
            web.setTitle(title);//标题
        }
        if (!TextUtils.isEmpty(content)) {
            web.setDescription(content);
        }
        if (!TextUtils.isEmpty(image)) {
            web.setThumb(new UMImage(getActivity(), image));
        }
        SHARE_MEDIA platform = null;
        if ("friend".equals(type)) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("wechat".equals(type)) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if ("weibo".equals(type)) {
            platform = SHARE_MEDIA.SINA;//微博
        } else if ("qq".equals(type)) {
            platform = SHARE_MEDIA.QQ;//qq
        }
        if (!TextUtils.isEmpty(link) && platform != null) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(platform)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            reportShareScore();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    })
                    .share();
        }
    }

    /**
     * Empty hook that onPageFinished calls after each finished page, before the title margins are
     * adjusted.
     */
    public void onPageLoaded() {
    }

}
