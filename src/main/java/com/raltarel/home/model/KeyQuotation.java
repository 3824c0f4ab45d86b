/*
 * Carries one key data release for the featured list's quotation row. Every value is a string
 * except remainder_time, which is a long.
 */
package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 重点行情: a data release with its forecast, published value and seconds left until release.
 */
public class KeyQuotation implements Serializable {
    private String type;
    private String image;
    private String title;
    private String content;
    /**
     * Forecast and published values stay strings, not numbers.
     */
    private String forecast_value;
    private String publish_value;
    private long remainder_time;
    /**
     * The link this release opens.
     */
    private String direct_url;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getForecast_value() {
        return forecast_value;
    }

    public String getPublish_value() {
        return publish_value;
    }

    public long getRemainder_time() {
        return remainder_time;
    }

    public String getDirect_url() {
        return direct_url;
    }
}
