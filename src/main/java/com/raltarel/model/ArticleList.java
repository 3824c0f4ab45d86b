package com.raltarel.model;

/** An article entry: title and the address it opens. */
public class ArticleList {
    private String title;
    /**
     * The address opened for this entry.
     */
    private String goUrl;

    public String getTitle() {
        return title;
    }

    public String getGoUrl() {
        return goUrl;
    }
}
