/*
 * Hub for help and feedback: a WebView shows the help page, and four controls lead back, to a
 * phone-call dialog, to the submit-feedback screen, or to feedback history. All four route through
 * one onClick, which dispatches on view id and logs an analytics event per action. History opens
 * only for a logged-in user; otherwise login opens instead. Calling needs CALL_PHONE: callService
 * shows the dialog at once when granted, or requests it with code 1, and
 * onRequestPermissionsResult shows the dialog on grant. The service number is read from
 * PreferenceStore when the dialog is built and again when dialling.
 */
package com.raltarel.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.alrevel.common.config.ApiUrls;
import com.raltarel.core.base.BaseActivity;
import com.dormelia.jindashi.R;
import com.alrevel.common.storage.PreferenceStore;
import com.raltarel.mine.view.CommonAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView contactButton;
    private View wantFeedbackLayout;
    private View feedbackHistoryLayout;
    private WebView webView;
    /**
     * Assigned in onCreate before the views are wired, and read by the history tap to check login
     * at tap time.
     */
    private AccountManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        userManager = AccountManager.getInstance(this);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        backButton = (ImageView) findViewById(R.id.feedback_back);
        contactButton = (TextView) findViewById(R.id.contact_customer_btn);
        wantFeedbackLayout = findViewById(R.id.want_feedback_lay);
        feedbackHistoryLayout = findViewById(R.id.feedback_history_lay);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);// 启用javascript
        // Replaces the WebView's default user-agent with a fixed string, so the help page sees
        // that instead.
        webView.getSettings().setUserAgentString("jindashi android");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放按钮
        // Loading starts here in findViews, before any click listener is attached.
        webView.loadUrl(ApiUrls.buildApiUrl("/jindashi/page/help.html?mod=moble&ver=jds"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        wantFeedbackLayout.setOnClickListener(this);
        feedbackHistoryLayout.setOnClickListener(this);
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                MobclickAgent.onEvent(this, "050406");
                break;
            case R.id.contact_customer_btn:
                callService();
                MobclickAgent.onEvent(this, "050403");
                break;
            case R.id.want_feedback_lay:
                startActivity(new Intent(this, SubmitFeedbackActivity.class));
                MobclickAgent.onEvent(this, "050401");
                break;
            case R.id.feedback_history_lay:
                if (userManager.isLoggedIn()) {
                    startActivity(new Intent(this, FeedbackHistoryActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                MobclickAgent.onEvent(this, "050402");
                break;
            default:
                break;
        }
    }

    private void callService() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            showCallDialog();
        } else {
            // Request code 1 is what onRequestPermissionsResult matches; the dialog waits until
            // the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            // An empty results array, which Android reports when the request is interrupted, is
            // treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCallDialog();
            } else {
                showToast("您没有授权使用电话功能,无法使用此功能!");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before findViews has run; pauseTimers and resumeTimers
        // affect every WebView in the process, not just this one.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showCallDialog() {
        CommonAlertDialog dialog = CommonAlertDialog.create(this);
        // The title is the stored service number, or null when none is stored.
        dialog.setTitle(PreferenceStore.getInstance().getString("custom_service.service_phone", null));
        dialog.setMessage(R.string.service_time_zh);
        dialog.setLeftButton("取消", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.setRightButton("拨打", new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials immediately, unlike ACTION_DIAL, which is why CALL_PHONE is
                // checked before this dialog appears.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PreferenceStore.getInstance().getString("custom_service.service_phone", null)));
                startActivity(intent);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
