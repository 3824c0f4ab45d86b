/*
 * A base for home-list item helpers that keeps a Context and routes its navigation through
 * openWebPage, which starts WebActivity with a title, a URL and fixed display extras.
 * bindArticleClick wires a view so that a tap opens the article's go-URL and then records a click
 * event. openArticleOrVideo builds a CMS path from an id and opens it through the same launch.
 */
package com.raltarel.home.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.home.model.HomeDataItem;
import com.raltarel.model.ArticleList;
import com.raltarel.news.web.WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class HomeItemBase {

    public static final String CODE_1002 = "1002";
    public static final String CODE_1005 = "1005";
    public static final String CODE_5003 = "5003";

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;

    protected Context context;

    /**
     * The context is kept for the object's lifetime. It is used both to build Intents and to call
     * startActivity, so it must be able to start activities.
     */
    public HomeItemBase(Context context) {
        this.context = context;
    }

    /**
     * Returns "" for both null and empty input and otherwise returns the input unchanged, so
     * callers can use the result without a null check.
     */
    public String nonEmpty(String str) {
        if(TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    public void bindArticleClick(View view, final ArticleList article, final HomeDataItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null or empty title becomes "" for the page, but the tracking call below still
                // receives the raw title.
                String title = !TextUtils.isEmpty(article.getTitle()) ? article.getTitle() : "";
                HomeItemBase.this.openWebPage(title, article.getGoUrl(), "");
                // 统计
                EventTracker.getInstance(HomeItemBase.this.context).trackClick(item.getName
                        (), article.getTitle());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Every launch passes true for has_title, show_controller and is_share. Only the title and URL
     * differ between callers.
     */
    public void openWebPage(String title, String url, String modelId) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        context.startActivity(intent);
    }

    public void openArticleOrVideo(String f, String id) {
        String url = "";
        // Only an exact empty string selects the video route, and any other value, including null,
        // selects the article route. For f = "" and id = "42", the path
        // "/special/news-html/#/video/42" is passed to buildHdUrl.
        if ("".equals(f)) {
            // 视频
            url = CmsUrls.buildHdUrl("/special/news-html/#/video/" + id);
        } else {
            // 文章
            url = CmsUrls.buildHdUrl("/special/news-html/#/article/" + id);

        }
        openWebPage("", url, null);

    }

}
