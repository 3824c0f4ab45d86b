/*
 * Pairs a list of average-line indicator data with a K-line list, keeping the exact references
 * passed to the constructor. The fields are package-visible, and nothing checks that the two lists
 * match in length.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.AvgLineIndicatData;
import com.alrevel.quote2.model.KLineData;

import java.util.List;

/**
 * 数据聚合对象 , 人为组合的数据
 */
public class AvgLineKLines {

    List<AvgLineIndicatData> avgLines;
    List<KLineData> klines;

    public AvgLineKLines(List<AvgLineIndicatData> avgLines, List<KLineData> klines) {
        this.avgLines = avgLines;
        this.klines = klines;
    }

    public List<AvgLineIndicatData> getAvgLines() {
        return avgLines;
    }

    public List<KLineData> getKlines() {
        return klines;
    }
}
