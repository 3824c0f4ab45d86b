/*
 * Holds the gold-bean balance as the server sends it, a string.
 */
package com.raltarel.room.model;

/**
 * 金豆余额.
 */
public class GoldBeanBalance {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
