/*
 * One rank row holding user_nicename, head_portrait and total, each kept as the string the server
 * sends.
 */
package com.raltarel.room.model;

/**
 * One row of the gold-bean contribution rank.
 */
public class GoldBeanReChargeRankInfo {
    private String user_nicename;
    private String head_portrait;
    private String total;

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getTotal() {
        return total;
    }
}
