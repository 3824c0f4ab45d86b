/*
 * Builds the About screen: a version line, a store rating link, an upgrade check and a disclaimer
 * page, with most taps also logging an analytics event through MobclickAgent. The version text,
 * configured with a click count of 2, builds a diagnostic dialog of build metadata and this app's
 * network traffic. checkUpgrade sends the installed version to the server and passes the parsed
 * Upgrade to showUpgradeDialog, which picks one of three dialogs from need_update. onCreate sets
 * the layout before findViews, and initViews needs the fields findViews assigns.
 */
package com.raltarel.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrevel.common.config.ApiUrls;
import com.raltarel.core.api.ApiCallback;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResult;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.view.ClickTextView;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.mine.vo.Upgrade;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class AboutActivity extends BaseActivity {
    private ClickTextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The order matters: initViews dereferences versionText, which findViews fills, and both
        // need the content view set above.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        versionText = (ClickTextView) findViewById(R.id.aboutus_version_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // R.string.app_version is a format string taking the app name first, then the installed
        // version.
        versionText.setText(String.format(getString(R.string.app_version), getString(R.string.app_name), DeviceInfo.getAppVersion(this)));
        versionText.setClickTimes(2);
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppInfo();
            }
        });
        findViewById(R.id.aboutus_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MobclickAgent.onEvent(AboutActivity.this, "050106");
            }
        });
        findViewById(R.id.aboutus_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
                MobclickAgent.onEvent(AboutActivity.this, "050107");
            }
        });
        findViewById(R.id.aboutus_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpgrade();
                MobclickAgent.onEvent(AboutActivity.this, "050108");
            }
        });
        findViewById(R.id.aboutus_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisclaimer();
            }
        });
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    final void showAppInfo() {
        int uid = getApplicationInfo().uid;
        // Bytes received by this app's uid, converted to MB by dividing by 1024*1024; for example,
        // 5,242,880 bytes gives 5.0.
        float rx = (TrafficStats.getUidRxBytes(uid) * 1.0f) / (1024 * 1024);
        float tx = (TrafficStats.getUidTxBytes(uid) * 1.0f) / (1024 * 1024);
        String db = "1";
        String buildInfo = DeviceInfo.getAppMetaData(this, "BUILD_INFO");
        // BUILD_INFO meta-data is expected as comma-separated values, with the revision first and
        // the build time second; a value without a comma makes index 1 throw.
        String svnr = buildInfo.split(",")[0];
        String buildtime = buildInfo.split(",")[1];
        StringBuilder info = new StringBuilder();
        // Explicit positions %1$s to %7$s map the String.format arguments below by index, while
        // the revision and time are concatenated in directly rather than passed as arguments.
        info.append("[mode   ] : %1$s \n");
        info.append("[version] : %2$s \n");
        info.append("[db ver ] : %3$s \n");
        info.append("[channel] : %4$s \n");
        info.append("[svn r  ] : " + svnr + "\n");
        info.append("[time   ] : " + buildtime + "\n");
        info.append("[rx     ] : %5$s \n");
        info.append("[tx     ] : %6$s \n");
        info.append("[total  ] : %7$s \n");
        // Each traffic figure is formatted to one decimal place, and the total is the sum of the
        // already-converted rx and tx.
        CommonAlertDialog.create(this).setMessage(
                String.format(String.valueOf(info), "Release",
                        DeviceInfo.getAppVersion(this), db,
                        DeviceInfo.getAppMetaData(this,"UMENG_CHANNEL"),
                        String.format("%.1f", rx) + "MB", String.format("%.1f", tx) + "MB", String.format("%.1f", rx + tx) + "MB"
                )
        ).setCenterButton("确定", null);

    }

    protected void openMarket() {
        // The market: scheme opens whichever store app handles it, keyed by this app's package
        // name.
        String str = "market://details?id=" + getPackageName();
        Uri uri = Uri.parse(str);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            this.showToast(R.string.device_not_market);
        }
    }

    final void checkUpgrade() {
        ApiRequest request = ApiRequest.build(this, TAG);
        HashMap<String, Object> params = new HashMap<>();
        // The server gets a fixed device_type and the installed version; onError is empty, so a
        // failed check shows nothing.
        params.put("device_type", "1");
        params.put("version", DeviceInfo.getAppVersion(this));
        request.setParams(params);
        request.setResultClass(ApiResult.class);
        request.setUrl(ApiUrls.buildApiUrl("/zbs/forceupdate/checkupdate"));
        request.setMethod("GET");
        request.execute(new ApiCallback<Upgrade>() {
            @Override
            public void onResult(Upgrade result) {
                showUpgradeDialog(result);
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    private void showUpgradeDialog(final Upgrade upgrade) {
        CommonAlertDialog dialog = CommonAlertDialog.create(this);

        // 强制升级
        if (upgrade.need_update == 2) {
            dialog.setMessage("当前版本太低, 需要升级到最新版本");
            dialog.setCenterButton("确认", new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.download_url)));
                }
            });
            // A forced update disables back-key and outside-touch dismissal, leaving the confirm
            // button, which opens download_url in a viewer, as the dialog's control.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else if (upgrade.need_update == 1) {
            // need_update 1 is optional: the message is the server's title, confirm opens the
            // download link, and cancel has an empty handler.
            dialog.setMessage(upgrade.title);
            dialog.setLeftButton("确认", new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade.download_url)));
                }
            });
            dialog.setRightButton("取消", new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            // Any other need_update value, including 0 or an unexpected code, is treated as
            // already up to date.
            dialog.setMessage("当前已是最新版本");
            dialog.setCenterButton("确定", new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }


        // A single show call covers all three branches.
        dialog.show();

    }

    protected void openDisclaimer() {
        Intent intent = new Intent(this, WebActivity.class);
        // Opens the disclaimer page in WebActivity with a title bar and no controller, and passes
        // stat_code along as an extra.
        intent.putExtra("page_url", ApiUrls.buildApiUrl("/jindashi/page/disclaimer.html"));
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", false);
        intent.putExtra("title_name", getString(R.string.aboutus_disclaimer));
        intent.putExtra("stat_code", "050118");
        startActivity(intent);
        MobclickAgent.onEvent(this, "050117");
    }
}
