/*
 * Holds five strings and a show flag for one bar item, built with chaining setters and passed
 * through Java serialization.
 */
package com.raltarel.home.model;

import java.io.Serializable;

/**
 * Setters return this, so calls chain, e.g. new YellowBar().setContent(c).setGoto_url(u). Fields
 * are package-private, so same-package code can bypass the setters.
 */
public class YellowBar implements Serializable{

    /**
     * This starts true while the other fields start null, so a new bar counts as showable until
     * setShowStatus(false) is called.
     */
    boolean showStatus=true;//如果不是滚动的数据，只显示一次
    String show_page;
    String content;
    String goto_url;
    String notice_type;
    String info_id;

    public boolean isShowStatus() {
        return showStatus;
    }

    /**
     * Each setter only assigns its field and returns this, with no checks, so a chain may start or
     * end with any of them.
     */
    public YellowBar setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;

        return this;
    }

    public String getShow_page() {
        return show_page;
    }

    public YellowBar setShow_page(String show_page) {
        this.show_page = show_page;
        return this;
    }

    public String getContent() {
        return content;
    }

    public YellowBar setContent(String content) {
        this.content = content;
        return this;
    }

    public String getGoto_url() {
        return goto_url;
    }

    public YellowBar setGoto_url(String goto_url) {
        this.goto_url = goto_url;
        return this;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public YellowBar setNotice_type(String notice_type) {
        this.notice_type = notice_type;
        return this;
    }

    public String getInfo_id() {
        return info_id;
    }

    public YellowBar setInfo_id(String info_id) {
        this.info_id = info_id;
        return this;
    }

}
