/*
 * Holds one time and value point of an average-line indicator, filled from the protobuf
 * IndicatAvgLine message by pbToVo.
 */
package com.alrevel.quote2.model;

import java.io.Serializable;

import quote.Klineindicat;

public class AvgLineIndicatData implements Serializable {
    long Time;
    double Value;

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    public AvgLineIndicatData pbToVo(Klineindicat.IndicatAvgLine pb) {
        // Only fields the message reports as set are copied, so unset ones keep this object's
        // earlier values.
        if (pb.hasTime()) setTime(pb.getTime());
        if (pb.hasValue()) setValue(pb.getValue());
        return this;
    }
}
