/*
 * Holds four strings for one profit record, with plain accessors. The amount and the date are kept
 * as text, not as numbers or dates, so any formatting or arithmetic must parse them first; nothing
 * here checks them.
 */
package com.raltarel.home.model;

public class LatestProfit {
    //盈利金额
    private String profit;
    //金学号
    private String goldenNumber;
    //平仓时间
    private String exchDate;
    //头像
    private String  head_portrait;

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getExchDate() {
        return exchDate;
    }

    public void setExchDate(String exchDate) {
        this.exchDate = exchDate;
    }

    public String getGoldenNumber() {
        return goldenNumber;
    }

    public void setGoldenNumber(String goldenNumber) {
        this.goldenNumber = goldenNumber;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
