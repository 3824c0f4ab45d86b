package com.raltarel.model;

/** A web domain the in-app browser trusts. */
public class SecurityDomain {
    /**
     * One domain entry, in the form the server sends it.
     */
    private String security_item;

    public String getSecurity_item() {
        return security_item;
    }
}
