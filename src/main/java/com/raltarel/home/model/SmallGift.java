/*
 * Describes the home-page gift popup as parsed from the server; it is read-only and Serializable,
 * so it can be passed in an Intent or stored whole.
 */
package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 首页小礼包弹框. active "2" turns it off.
 */
public class SmallGift implements Serializable {
    private String id;
    private String active;
    private String image;
    private String title;
    private String direct_url;

    public String getId() {
        return id;
    }

    public String getActive() {
        return active;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDirect_url() {
        return direct_url;
    }
}
