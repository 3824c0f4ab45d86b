/*
 * Holds a trading account number and its binding review status as an int.
 */
package com.raltarel.home.model;

/**
 * 交易账号绑定审核状态.
 */
public class BindAccount {
    private String tradeNo;
    private int status;

    public String getTradeNo() {
        return tradeNo;
    }

    public int getStatus() {
        return status;
    }
}
