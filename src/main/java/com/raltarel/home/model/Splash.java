/*
 * Describes a splash ad as parsed from the server; it is Serializable, so the whole object can be
 * stored and read back.
 */
package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 启动页广告. frequency "2" caches it for the ad interval, "3" shows it on every start.
 */
public class Splash implements Serializable {
    private String id;
    private String frequency;
    private String image;
    private String title;
    private String direct_url;
    /**
     * This is the only field with a setter, and it is serialized with the rest, so a stored copy
     * keeps it.
     */
    private long lastShowTime;

    public String getId() {
        return id;
    }

    public String getFrequency() {
        return frequency;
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

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}
