/*
 * Pairs a name with a Klineindicat.IndicatStatistic protobuf message, both set by the constructor
 * and replaceable later. setStatistic returns the instance so calls can be chained, unlike
 * setName, which returns void.
 */
package com.alrevel.quote2.data;

import quote.Klineindicat;

public class IndicatStatEntry {

    private String name;
    private Klineindicat.IndicatStatistic statistic;


    public IndicatStatEntry(String name, Klineindicat.IndicatStatistic statistic) {
        this.name = name;
        this.statistic = statistic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Klineindicat.IndicatStatistic getStatistic() {
        return statistic;
    }

    public IndicatStatEntry setStatistic(Klineindicat.IndicatStatistic statistic) {
        this.statistic = statistic;
        return this;
    }
}
