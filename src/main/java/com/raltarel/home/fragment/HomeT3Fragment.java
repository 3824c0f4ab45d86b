/*
 * Shows a paged article list for one category in the type-3 style, where rows carry an optional
 * colored label instead of a thumbnail and counts. setCategoryId stores the category and starts a
 * load. The shared page field decides what happens to the results: onRefresh resets it to 1 and
 * onLoadMore increments it before calling loadArticles. Page 1 replaces the contents of the shared
 * articles list and later pages are appended, after which the inner HomeT3ArticleAdapter redraws
 * from it. Tapping a row opens its link in WebActivity through openWebPage.
 */
package com.raltarel.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alrevel.common.api.HomeApi;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.refreshview.smoothlistview.SmoothListView;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.model.HArticleVo;
import com.raltarel.model.WebGsonResult;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 类型3 文章列表
 */
public class HomeT3Fragment extends BaseFragment implements SmoothListView.SmoothListViewListener {

    private SmoothListView listView;
    private HomeT3ArticleAdapter adapter;
    private List<HArticleVo.ArtItem> articles = new ArrayList<>();

    private AccountManager userSession;

    /**
     * Sent as a string with each request; it stays 0 until setCategoryId is called.
     */
    private int categoryId;
    /**
     * 1-based page number; handleResult reads this field when the reply arrives, not a copy taken
     * for the request, to choose between clearing and appending.
     */
    private int page = 1;
    private int pageSize = 10;


    /**
     * Starts a load right away with the current page; if called before onCreate, userSession is
     * still null and the request carries an empty token.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        loadArticles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AccountManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_gx, container, false);
        initViews(getView());
        initListeners(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        listView = (SmoothListView) rootView.findViewById(R.id.smooth_list_view);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        listView.setSmoothListViewListener(this);
        listView.setRefreshEnable(true);
        // Both gestures are enabled: a pull-down leads to onRefresh and a pull-up to onLoadMore.
        listView.setLoadMoreEnable(true);
        listView.setOnScrollListener(new SmoothListView.ScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pauses image loading during flings and resumes it when the list comes to rest.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滑动中
                        ImageLoader2.pause2();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滑动
                        ImageLoader2.resume2();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStart(View view) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Built over the same articles list that handleResult fills, using the type-3 row layout.
        adapter = new HomeT3ArticleAdapter(hostActivity, R.layout.item_home_article_type3, articles);
        listView.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadArticles();
    }

    @Override
    public void onLoadMore() {
        // Example: after the first page, one pull-up asks for page 2 with pageSize 10, and its
        // items are added after the first ten.
        page++;
        loadArticles();
    }

    private void loadArticles() {

        String token = "";
        if (userSession != null) {
            token = userSession.getToken();
        }

        HomeApi request = (HomeApi) new RetrofitProxy().createWithBaseUrl(HomeApi.class, CmsUrls.getCmsBaseUrl());
        // All parameters go as strings; category 7, page 2 and size 10 become "7", "2" and "10".
        Subscription subscription = request.getArticleCombine(token, categoryId + "", page + "", pageSize + "", "jindashi").subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(TAG, "get article list onError", e);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onNext(Object o) {
                WebGsonResult<HArticleVo> result = (WebGsonResult<HArticleVo>) o;
                handleResult(result);
            }

            public void handleResult(WebGsonResult<HArticleVo> result) {
                Logger.log(TAG, "获取文章成功 :" + page);
                Logger.log(TAG, "获取文章成功 :" + JsonUtils2.toJson(result));
                if (result.getCode() == 1 && result.getResult() != null) {
                    List<HArticleVo.ArtItem> artItems = result.getResult().getArticle();

                    // An empty or missing list only shows a toast, and the articles already shown
                    // stay in place.
                    if (artItems == null || artItems.isEmpty()) {
                        showToast("已无更多数据");
                    } else {
                        // Clearing only on page 1 is what makes a refresh replace the list while
                        // later pages are appended to it.
                        if (page == 1) {
                            articles.clear();
                        }
                        articles.addAll(artItems);
                        if (adapter != null) {
                            adapter.setData(articles);
                        }
                    }
                }

                // Both indicators are stopped because this handler cannot tell whether a refresh
                // or a load-more started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });

        addSubscription(subscription);
    }


    /**
     * 打开web内页
     */
    private void openWebPage(String title, String url) {
        // Passes the row's title and link, plus three boolean flags set to true, as named extras
        // for WebActivity to read.
        Intent intent = new Intent(hostActivity, WebActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        hostActivity.startActivity(intent);
    }


    /**
     * Binds each ArtItem to a type-3 row: an optional colored label, the title, the time and a
     * click handler that opens the article.
     */
    class HomeT3ArticleAdapter extends BaseListAdapter {

        public HomeT3ArticleAdapter(Context context, int layoutId, List<HArticleVo.ArtItem> mDataList) {
            super(context, layoutId, mDataList);
        }

        @Override
        public void convert(ViewHolder holder, int position, Object data) {
            bindItem(holder, position, (HArticleVo.ArtItem) data);
        }

        public void bindItem(ViewHolder holder, int position, final HArticleVo.ArtItem item) {

            TextView labelTv = (TextView) holder.getView(R.id.label_tv);
            // INVISIBLE rather than GONE keeps the label's space, so titles stay aligned whether
            // or not a row has a label.
            if (TextUtils.isEmpty(item.getLable())) {
                labelTv.setVisibility(View.INVISIBLE);
            } else {
                labelTv.setVisibility(View.VISIBLE);
                labelTv.setText(item.getLable());

                // With no color given, the label keeps whatever background color its drawable
                // already has.
                if (!TextUtils.isEmpty(item.getLable_color())) {
                    // Color.parseColor accepts forms such as "#FF6600" and throws
                    // IllegalArgumentException on a string it cannot read.
                    int labelColor = Color.parseColor(item.getLable_color());
                    // The label's background must be a GradientDrawable for this cast; setColor
                    // then fills that shape with the parsed color.
                    GradientDrawable bgColor = (GradientDrawable) labelTv.getBackground();
                    bgColor.setColor(labelColor);
                }
            }

            // The title id comes from com.teldetra.R; the other ids come from the app's R.
            holder.setText(com.teldetra.R.id.title_tv, item.getTitle());
            // Every bind sets the title and time, so recycled rows never show the previous item's
            // text.
            holder.setText(R.id.time_tv, item.getTimesc());

            // The listener is set on every bind, so a recycled row always opens the item it
            // currently shows.
            holder.getView(R.id.article_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage(item.getTitle(), item.getGoUrl());
                }
            });


        }

        /**
         * Points the adapter at the given list and redraws; handleResult passes the shared
         * articles list each time.
         */
        public void setData(List<HArticleVo.ArtItem> mDataList) {
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }
    }

}
