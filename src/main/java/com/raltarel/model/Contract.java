package com.raltarel.model;

import java.io.Serializable;

/** One contract of a market column in the quote list. */
public class Contract implements Serializable {
    private String name;
    private String code;
    /**
     * Serializable so a Contract can travel in an intent or bundle.
     */
    private String market;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getMarket() {
        return market;
    }
}
