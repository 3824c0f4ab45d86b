/*
 * Groups three lists, holding FinanceIndex, FinanceNews and FinanceHoliday items, behind plain
 * accessors. Each list is null until set, and each setter keeps the caller's list rather than a
 * copy.
 */
package com.raltarel.home.model;

import java.util.List;

public class FinanceData {

    private List<FinanceIndex> dataList;
    private List<FinanceNews> dataT;
    private List<FinanceHoliday> dataY;


    public List<FinanceIndex> getDataList() {
        return dataList;
    }

    public void setDataList(List<FinanceIndex> dataList) {
        this.dataList = dataList;
    }

    public List<FinanceNews> getDataT() {
        return dataT;
    }

    public void setDataT(List<FinanceNews> dataT) {
        this.dataT = dataT;
    }

    public List<FinanceHoliday> getDataY() {
        return dataY;
    }

    public void setDataY(List<FinanceHoliday> dataY) {
        this.dataY = dataY;
    }
}
