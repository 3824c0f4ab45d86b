package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 首页小黑条. type "1" opens direct_url as a web page, "2" takes an app code in direct_url.
 */
public class BlackBar implements Serializable {
    private String content;
    private String bt_name;
    /**
     * Held as a string: compare it with "1" or "2", not as a number.
     */
    private String type;
    private String direct_url;

    public String getContent() {
        return content;
    }

    public String getBt_name() {
        return bt_name;
    }

    public String getType() {
        return type;
    }

    public String getDirect_url() {
        return direct_url;
    }
}
