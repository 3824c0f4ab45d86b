/*
 * A home top tab: title, category id and template, all kept as strings; the template string picks
 * the tab's page layout.
 */
package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 首页顶部分类. template 0 精选, 1 视频, 2 and 3 article lists.
 */
public class KTabVo implements Serializable {
    private String title;
    private String cat_id;
    private String template;

    public String getTitle() {
        return title;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getTemplate() {
        return template;
    }
}
