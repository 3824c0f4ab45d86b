package com.raltarel.model;

import java.io.Serializable;

/** The customer service agent assigned to the user. */
public class CustomService implements Serializable {
    /**
     * Serializable because it is a field of RongUser, which is serialized with it.
     */
    private String uid;
    private String head_portrait;

    public String getUid() {
        return uid;
    }

    public String getHead_portrait() {
        return head_portrait;
    }
}
