/*
 * A columnist with a name, header image and "more" link. The articles are HArticleVo.ArtItem
 * entries, the same type used on the article pages.
 */
package com.raltarel.home.model;

import java.util.List;

/**
 * 专栏讲师 with their articles.
 */
public class HZLVo {
    private String name;
    private String headerUrl;
    private String moreUrl;
    private List<HArticleVo.ArtItem> articleList;

    public String getName() {
        return name;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public List<HArticleVo.ArtItem> getArticleList() {
        return articleList;
    }
}
