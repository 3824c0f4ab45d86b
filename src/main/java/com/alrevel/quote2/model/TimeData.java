/*
 * Holds one point of an intraday time-sharing series: time, close price, current volume and
 * turnover with the previous trading day's totals, change amount and change percentage, the day's
 * average-price line, a bar color and an up/down marker. It is a plain mutable bean. The
 * four-argument constructor sets only time, close and the previous day's totals.
 */
package com.alrevel.quote2.model;

import java.io.Serializable;

public class TimeData implements Serializable {

    private static final long serialVersionUID = -486883384068392023L;
    /**
     * Values for upOrDown: 1 for up, -1 for down. A fresh object holds 0, which is neither.
     */
    public static final int UP = 1;
    public static final int DOWN = -1;
    private long time;
    private double close;//收盘价
    private double cjl;//当前成交量
    private double zde;//当前涨跌额
    private double zdf;//当前涨跌幅

    private double cjlYS;//上一个交易日的总成交量
    private double cje;//当前成交额
    private double cjeYS;//上一个交易日的总成交额

    private double stockMeanLine;//当日均价线

    private int color;//红绿柱颜色

    private int upOrDown;

    private long id;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getCjl() {
        return cjl;
    }

    public void setCjl(double cjl) {
        this.cjl = cjl;
    }

    public double getZde() {
        return zde;
    }

    public void setZde(double zde) {
        this.zde = zde;
    }

    public double getZdf() {
        return zdf;
    }

    public void setZdf(double zdf) {
        this.zdf = zdf;
    }

    public double getCjlYS() {
        return cjlYS;
    }

    public void setCjlYS(double cjlYS) {
        this.cjlYS = cjlYS;
    }

    public double getCje() {
        return cje;
    }

    public void setCje(double cje) {
        this.cje = cje;
    }

    public double getStockMeanLine() {
        return stockMeanLine;
    }

    public double getCjeYS() {
        return cjeYS;
    }

    public void setCjeYS(double cjeYS) {
        this.cjeYS = cjeYS;
    }

    public void setStockMeanLine(double stockMeanLine) {
        this.stockMeanLine = stockMeanLine;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    /**
     * Unlike the other setters, this one returns this so it can be chained, e.g. new TimeData(t,
     * c, v, a).setUpOrDown(TimeData.UP).
     */
    public TimeData setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
        return this;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public TimeData() {
    }

    /**
     * cjl, cje, zde, zdf, stockMeanLine, color, upOrDown and id stay 0 until set separately.
     */
    public TimeData(long time, double close, double cjlYS, double cjeYS) {
        this.time = time;
        this.close = close;

        this.cjlYS = cjlYS;
        this.cjeYS = cjeYS;
    }

}
