/*
 * Tracks a K-line request by its name and Service.PeriodType, together with the K-line list
 * received for it and an active flag. Every setter returns this, so updates can be chained.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.KLineData;

import java.util.List;

import quote.Service;

public class KLineRequest {

    private String name;
    private Service.PeriodType periodType;
    /**
     * Stays null until setKlines is called, because the constructor does not set it.
     */
    private List<KLineData> klines;
    /**
     * Starts false, and only setActive changes it.
     */
    private boolean active;

    public KLineRequest(String name, Service.PeriodType periodType) {
        this.name = name;
        this.periodType = periodType;
    }

    public String getName() {
        return name;
    }

    public KLineRequest setName(String name) {
        this.name = name;
        return this;
    }

    public Service.PeriodType getPeriodType() {
        return periodType;
    }

    public KLineRequest setPeriodType(Service.PeriodType periodType) {
        this.periodType = periodType;
        return this;
    }

    public List<KLineData> getKlines() {
        return klines;
    }

    public KLineRequest setKlines(List<KLineData> klines) {
        this.klines = klines;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public KLineRequest setActive(boolean active) {
        this.active = active;
        return this;
    }
}
