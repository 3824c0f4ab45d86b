/*
 * Holds one indicator record for a K-line: id, time, buy/sell, direction and trend codes, plus
 * price, stop-loss and target-profit prices. It is filled from a protobuf KlineIndicat message
 * through pbToVo, which calls the setters. Each setter returns this so calls can be chained.
 */
package com.alrevel.quote2.model;

import java.io.Serializable;

import quote.Klineindicat;

public class KlineIndicatData implements Serializable{
    private long id;
    private long time;
    /**
     * Stores the numeric value of the message's BuySell enum, taken with getNumber(), not the enum
     * constant. It stays 0 when pbToVo never sets it.
     */
    private int buySell;
    private int direction;
    private double price;
    private double stopLossPrice;
    private double targetProfitPrice;
    private int trendvalue;

    public long getId() {
        return id;
    }

    public KlineIndicatData setId(long id) {
        this.id = id;
        return this;
    }

    public long getTime() {
        return time;
    }

    public KlineIndicatData setTime(long time) {
        this.time = time;
        return this;
    }

    public int getBuySell() {
        return buySell;
    }

    public KlineIndicatData setBuySell(int buySell) {
        this.buySell = buySell;
        return this;
    }

    public int getDirection() {
        return direction;
    }

    public KlineIndicatData setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public double getPrice() {
        return price;
    }

    public KlineIndicatData setPrice(double price) {
        this.price = price;
        return this;
    }

    public double getStopLossPrice() {
        return stopLossPrice;
    }

    public KlineIndicatData setStopLossPrice(double stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
        return this;
    }

    public double getTargetProfitPrice() {
        return targetProfitPrice;
    }

    public KlineIndicatData setTargetProfitPrice(double targetProfitPrice) {
        this.targetProfitPrice = targetProfitPrice;
        return this;
    }

    public int getTrendValue() {
        return trendvalue;
    }

    public KlineIndicatData setTrendValue(int trendvalue) {
        this.trendvalue = trendvalue;
        return this;
    }

    /**
     * Fills this object in place and returns it. id is always copied. Each other field is copied
     * only when the message's hasX() reports it present, so an absent field keeps the value
     * already held: 0 on a fresh object. Example: reusing an object whose price is 5.0 with a
     * message that has no price leaves price at 5.0.
     */
    public KlineIndicatData pbToVo(Klineindicat.KlineIndicat klineIndicat) {
        this.setId(klineIndicat.getId());
        if (klineIndicat.hasTime()) {
            this.setTime(klineIndicat.getTime());
        }
        if (klineIndicat.hasPrice()) {
            this.setPrice(klineIndicat.getPrice());
        }
        if (klineIndicat.hasStopLossPrice()) {
            this.setStopLossPrice(klineIndicat.getStopLossPrice());
        }
        if (klineIndicat.hasTargetProfitPrice()) {
            this.setTargetProfitPrice(klineIndicat.getTargetProfitPrice());
        }
        if (klineIndicat.hasBuySell()) {
            // The enum fields are stored as ints, so callers compare buySell, direction and
            // trendvalue against numbers rather than enum constants.
            this.setBuySell(klineIndicat.getBuySell().getNumber());
        }
        if (klineIndicat.hasDirection()) {
            this.setDirection(klineIndicat.getDirection().getNumber());
        }
        if (klineIndicat.hasTrendValue()) {
            this.setTrendValue(klineIndicat.getTrendValue().getNumber());
        }
        return this;
    }
}
