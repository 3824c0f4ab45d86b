package com.raltarel.model;

import java.io.Serializable;

/** A market column of the quote list. */
public class Market implements Serializable {
    private String code;
    /**
     * Serializable so a Market can travel in an intent or bundle.
     */
    private String short_name;

    public String getCode() {
        return code;
    }

    public String getShort_name() {
        return short_name;
    }
}
