package com.raltarel.home.model;

/**
 * Posted on RxBus with the customer service unread count.
 */
public class RedPoint {
    /**
     * Unread count; 0 until set, as for any int field.
     */
    private int customerCount;

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }
}
