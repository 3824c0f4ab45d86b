/*
 * Shows the logged-in user's past feedback as a paged list with pull-to-refresh and load-more. The
 * page field is the last page requested: initData loads page 1, a header pull resets it to 1, and
 * a footer pull advances it before calling loadPage. loadPage posts the token and page number and
 * passes the returned items to showFeedbackList, which replaces the adapter's rows on page 1 and
 * appends on later pages. Both success and error stop the refresh and load-more indicators.
 * Tapping an item opens its image in GalleryImageActivity, and the contact button opens a call
 * dialog once CALL_PHONE is granted.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.common.account.AccountManager;
import com.alrevel.common.config.ApiUrls;
import com.raltarel.core.api.ApiCallback;
import com.raltarel.core.api.ApiRequest;
import com.raltarel.core.api.ApiResult;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.customer.GalleryImageActivity;
import com.raltarel.mine.adapter.FeedbackAdapter;
import com.raltarel.mine.view.CommonAlertDialog;
import com.raltarel.mine.vo.FeedbackVo;
import com.raltarel.mine.vo.PageInfo;
import com.dormelia.jindashi.R;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.refreshview.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackHistoryActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView contactButton;
    private RelativeLayout emptyLayout;
    XjPullToRefreshView pullToRefreshView;
    private ListView listView;
    private AccountManager userManager;
    FeedbackAdapter adapter;
    PageInfo pageInfo;
    boolean hasMore = true;
    /**
     * Starts at 1, matching the first request in initData; showFeedbackList reads this field, not
     * loadPage's argument, to choose between replacing and appending.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        userManager = AccountManager.getInstance(this);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        backButton = (TextView) findViewById(R.id.feedback_back);
        contactButton = (TextView) findViewById(R.id.contact_customer_btn);
        emptyLayout = (RelativeLayout) findViewById(R.id.feedback_empty_lay);
        pullToRefreshView = (XjPullToRefreshView) findViewById(R.id.feedback_history_pullListView);
        listView = (ListView) findViewById(R.id.feedback_history_listview);
        // The adapter is created here so initViews can attach its item-click listener.
        adapter = new FeedbackAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        pullToRefreshView.setLoadMoreEnable(true);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.setOnHeaderRefreshListener(new XjPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(XjPullToRefreshView view) {
                // Reset before loading so showFeedbackList sees page 1 and clears the old rows
                // instead of appending to them.
                page = 1;
                loadPage(page);
            }
        });
        pullToRefreshView.setOnFooterLoadListener(new XjPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(XjPullToRefreshView view) {
                // page is advanced before the request and rolled back on error, so a failed
                // load-more is retried on the next try.
                page++;
                loadPage(page);
            }
        });
        adapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Each item's single image is wrapped in a one-element list for the gallery.
                openImage(adapter.getItem(position).getImage());
            }
        });
    }

    private void openImage(String image) {
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        Intent intent = new Intent(this, GalleryImageActivity.class);
        intent.putStringArrayListExtra("images", images);
        // The gallery opens for viewing only, with selection off and its action button labelled to
        // close.
        intent.putExtra("isSelected", false);
        intent.putExtra("actionName", "关闭");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Listing default first does not change dispatch; ids other than back and contact do
            // nothing.
            default:
                break;
            case R.id.feedback_back:
                finish();
                MobclickAgent.onEvent(this, "050604");
                break;
            case R.id.contact_customer_btn:
                callService();
                MobclickAgent.onEvent(this, "050601");
                break;
        }
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage(page);
    }

    private void callService() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            showCallDialog();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCallDialog();
            } else {
                showToast("您没有授权使用电话功能,无法使用此功能!");
            }
        }
    }

    private void showFeedbackList(List<FeedbackVo> feedbacks) {
        if (feedbacks != null && feedbacks.size() > 0) {
            // For example, after a refresh the page is 1, so ten returned rows replace the list; a
            // later footer load of page 2 appends its rows after those ten.
            if (page == 1) {
                adapter.clear();
            }
            adapter.addAll(feedbacks);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // A null or empty page 1 only shows a toast and leaves the rows and the empty layout
            // as they were; an empty later page shows the empty layout and a no-more toast.
            if (page == 1) {
                showToast("暂无反馈历史");
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                showToast("暂无更多");
            }
        }
    }

    /**
     * The page parameter shadows the field: the callbacks use the parameter for the page this
     * request asked for, and the qualified field for the current page.
     */
    private void loadPage(int page) {
        ApiRequest request = ApiRequest.build(this, TAG);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ukey", userManager.getToken());
        params.put("p", page);
        request.setParams(params);
        request.setResultClass(ApiResult.class);
        request.setRoot("list");
        request.setUrl(ApiUrls.buildApiUrl("/zbs/question/mylist"));
        request.execute(new ApiCallback<List<FeedbackVo>>() {
            @Override
            public void onResult(List<FeedbackVo> result) {
                showFeedbackList(result);
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.stopLoadMore();
            }

            @Override
            public void onError(String code, String msg) {
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.stopLoadMore();
                // Rolls back only if no newer request has moved the field. For example: the field
                // is 2, a footer pull makes it 3, and loadPage(3) fails while the field is still
                // 3, so it returns to 2. If a refresh reset it to 1 in the meantime, nothing is
                // undone, and page 1 never rolls back.
                if (page > 1 && FeedbackHistoryActivity.this.page == page) {
                    FeedbackHistoryActivity.this.page--;
                }
                showToast(msg);
                // A failed first-page load, at startup or on refresh, shows the empty layout;
                // later-page failures leave it unchanged.
                if (page == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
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
                // The number is read again at dial time rather than taken from the title.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PreferenceStore.getInstance().getString("custom_service.service_phone", null)));
                startActivity(intent);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
