/*
 * Carries the parameters handed over when the app is opened from outside; with private fields,
 * getters only and no constructor, it is filled by a JSON parser that writes the fields
 * reflectively, and callers only read it.
 */
package com.raltarel.home.model;

/**
 * 外部打开app时带入的参数 (intent extra "openApp", JSON). pid selects the page.
 */
public class OpenApp {
    private String pid;
    private String url;
    private String contractName;
    private String code;
    private String marketId;
    private String taiji;
    private String roomid;
    private String source;

    public String getPid() {
        return pid;
    }

    public String getUrl() {
        return url;
    }

    public String getContractName() {
        return contractName;
    }

    public String getCode() {
        return code;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getTaiji() {
        return taiji;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSource() {
        return source;
    }
}
