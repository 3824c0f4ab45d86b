/*
 * Holds one time point of an indicator with an upper and a bottom line, filled from the protobuf
 * IndicatHL message by pbToVo.
 */
package com.alrevel.quote2.model;

import java.io.Serializable;

import quote.Klineindicat;

public class HLIndicatData implements Serializable {
    long Time;
    double UpLine;
    double BottomLine;

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public double getUpLine() {
        return UpLine;
    }

    public void setUpLine(double upLine) {
        UpLine = upLine;
    }

    public double getBottomLine() {
        return BottomLine;
    }

    public void setBottomLine(double bottomLine) {
        BottomLine = bottomLine;
    }

    public HLIndicatData pbToVo(Klineindicat.IndicatHL pb) {
        // Each field is copied only when the message reports it as set, so absent fields keep
        // their earlier values and a reused instance can mix data.
        if (pb.hasTime()) setTime(pb.getTime());
        if (pb.hasUpLine()) setUpLine(pb.getUpLine());
        if (pb.hasBottomLine()) setBottomLine(pb.getBottomLine());
        return this;
    }
}
