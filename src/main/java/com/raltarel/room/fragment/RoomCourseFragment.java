/*
 * Shows a room's course list as a web page whose CMS URL carries the room id. initListeners
 * configures the WebView (JavaScript on, file access off, a user-agent suffix) and attaches a
 * chrome client that drives the progress bar and a view client that swaps in the failure view on
 * main-page errors and handles gw: links in the app. refresh() reloads only while the failure view
 * is showing. The WebView is paused and resumed with the fragment and destroyed with its view.
 */
package com.raltarel.room.fragment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.customer.CustomerChatActivity;
import com.raltarel.home.model.Room;
import com.dormelia.jindashi.R;

import java.util.HashMap;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class RoomCourseFragment extends BaseFragment implements RoomMainFragment.Refreshable {
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Read from the "room" argument; loadData and refresh() use its id without a null check, so
     * the argument is required.
     */
    private Room room = null;
    /**
     * Shown in place of the WebView after a page error; its visibility is what refresh() tests.
     */
    private View connectFailedView;
    private AccountManager userSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AccountManager.getInstance(getActivity());
        if(getArguments() != null) {
            room = getArguments().getParcelable("room");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_room_course, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before the WebView is configured, and the clients must be set before
        // loadData starts the first load so its errors and progress are seen.
        initViews(getView());
        initListeners(savedInstanceState);
        loadData(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        progressBar = (ProgressBar)view.findViewById(R.id.course_progressbar);
        webView = (WebView)view.findViewById(R.id.course_webview);
        connectFailedView = view.findViewById(R.id.linear_roomcourse_connect_failed);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // Requests carry the WebView's default user agent followed by this fixed suffix.
        String newUserAgent = userAgent + " jindashi android";
        webView.getSettings().setUserAgentString(newUserAgent);
        // The two file-URL access setters exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Remote debugging of web contents is switched off; the call exists from API 19.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Lets page scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new CourseChromeClient());
        webView.setWebViewClient(new CourseWebViewClient());
        findViewById(R.id.course_list_temp_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch in this layout asks the parent to hide its quote panel; returning
                // false lets the touch carry on to the page.
                if(getParentFragment() instanceof RoomMainFragment){
                    ((RoomMainFragment)getParentFragment()).setQuotePanelVisible(View.GONE, true);
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // refresh() builds the same URL when it reloads after an error.
        String courseUrl = CmsUrls.buildHttpCmsUrl("/jindashi/Page/mcourselist.html?room_id=" + room.getId());
        Logger.debug("initData url="+courseUrl);
        webView.loadUrl(courseUrl);
        webView.setVisibility(View.VISIBLE);
        // Hides the parent's bottom bar while this tab is shown.
        if(getParentFragment() != null && getParentFragment() instanceof RoomMainFragment){
            ((RoomMainFragment)getParentFragment()).setBottomVisibility(false);
        }
    }

    class CourseChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar shows for any value below 100 and hides only at 100.
            progressBar.setProgress(newProgress);
            if(newProgress != 100){
                // 开始加载
                progressBar.setVisibility(View.VISIBLE);
            }else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    // webview加载产生错误
    class CourseWebViewClient extends WebViewClient {

        /**
         * This overload is used from API 23, and the one below covers older versions. Both replace
         * the page with the failure view when the main page fails, which refresh() checks before
         * reloading.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view,request,error);
            Logger.debug(TAG, "onReceivedError");
            // Failures of subresources such as images are ignored; only a main-frame error swaps
            // in the failure view.
            if (!request.isForMainFrame()) {
                return;
            }
            connectFailedView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug(TAG, "Deprecated onReceivedError");
            // This overload swaps views for every error it receives, with no frame check.
            connectFailedView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug(TAG, "onPageFinished");
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels the load, so a page with a certificate error is not
            // shown.
            super.onReceivedSslError(view, handler, error);
            Logger.debug(TAG, "onReceivedSslError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("url="+url);
            // gw: links never navigate: true is returned whether or not the command is handled.
            // Other URLs get the default handling.
            if(url !=null && url.startsWith("gw:")){
                String command = FileUtils.getCommand(url);
                Logger.debug(TAG,"catch command  "+command);
                if (command != null) {
                    HashMap<String, String> paramsMap = FileUtils.getParams(url);
                    Logger.debug(TAG,"parser commandParams  "+paramsMap);
                    // pid is parsed only for openAppPage; a missing or non-decimal pid is ignored.
                    if ("openAppPage".equals(command)) {
                        try {
                            // Only pid 107 opens the customer chat screen; any other value does
                            // nothing.
                            if (Integer.parseInt(paramsMap.get("pid"))==107){
                                Intent intent = new Intent(getActivity(), CustomerChatActivity.class);
                                startActivity(intent);
                            }
                        } catch (NumberFormatException e) {
                            Logger.debug(TAG, "invalid pid");
                        }
                    }
                }
                return true;
            }else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        if (webView != null) {
            webView.onResume();
            // resumeTimers undoes onPause's pauseTimers, which pauses layout, parsing and
            // JavaScript timers for every WebView in the process, not only this one.
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG,"onPause");
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG,"onDestroyView");
        if (webView != null) {
            // clearCache(true) also removes disk cache files; after destroy the WebView must not
            // be used again.
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        if (!DeviceInfo.isConnection(getContext())) {
            ((RoomMainFragment)getParentFragment()).showNetworkError();
            return;
        }
        // Reloads only after a page error: the failure view is hidden and the WebView shown before
        // loading, and a new error swaps them back.
        if(connectFailedView.getVisibility() == View.VISIBLE) {
            connectFailedView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            String courseUrl = CmsUrls.buildHttpCmsUrl("/jindashi/Page/mcourselist.html?room_id=" + room.getId());
            Logger.debug("fragmentRefresh url="+courseUrl);
            webView.loadUrl(courseUrl);
        }
    }
}
