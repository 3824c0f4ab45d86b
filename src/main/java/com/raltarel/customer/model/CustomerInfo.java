package com.raltarel.customer.model;

/** A customer-service agent as the CRM describes it. */
public class CustomerInfo {
    /**
     * The snake_case names mirror the CRM fields; renaming one changes what maps to it.
     */
    public String uid;
    public String nickname;
    public String head_portrait;
}
