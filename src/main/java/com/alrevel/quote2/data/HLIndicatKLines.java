/*
 * Pairs a list of HL indicator data with a K-line list, keeping the references passed to the
 * constructor. The fields are package-visible, and nothing checks that the two lists line up.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.HLIndicatData;
import com.alrevel.quote2.model.KLineData;

import java.util.List;

/**
 * 数据聚合对象 , 人为组合的数据
 */
public class HLIndicatKLines {

    List<HLIndicatData> hlIndicats;
    List<KLineData> klines;

    public HLIndicatKLines(List<HLIndicatData> hlIndicats, List<KLineData> klines) {
        this.hlIndicats = hlIndicats;
        this.klines = klines;
    }

    public List<HLIndicatData> getHlIndicats() {
        return hlIndicats;
    }

    public List<KLineData> getKlines() {
        return klines;
    }
}
