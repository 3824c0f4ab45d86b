/*
 * Carries one statistics record: a source page, a target page, a web flag and an optional map of
 * extra values, filled through one of four constructors and read or changed through getters and
 * setters.
 */
package com.alrevel.constant.statistic;

import java.io.Serializable;
import java.util.Map;

/**
 * 统计的Vo
 */
public class StatisticVo implements Serializable {

    //来源页面
    private String sourcePage;
    //目标页面
    private String targetPage;
    //是否是Web页面
    private boolean isWeb;
    //额外的参数
    private Map<String, Object> extraParam;

    /**
     * @param sourcePage 来源
     * @param targetPage 目标
     */
    public StatisticVo(String sourcePage, String targetPage) {
        // Only the two pages are set here, so isWeb stays false and extraParam stays null until a
        // setter is called.
        this.sourcePage = sourcePage;
        this.targetPage = targetPage;
    }

    public StatisticVo(String sourcePage, String targetPage, Map<String, Object> extraParam) {
        this.sourcePage = sourcePage;
        this.targetPage = targetPage;
        // The map is stored by reference, not copied, so later changes the caller makes to it show
        // up in this object and in toString.
        this.extraParam = extraParam;
    }

    public StatisticVo(String sourcePage, String targetPage, boolean isWeb) {
        this.sourcePage = sourcePage;
        this.targetPage = targetPage;
        this.isWeb = isWeb;
    }

    /**
     * @param sourcePage 来源
     * @param targetPage 目标
     * @param extraParam 额外的参数
     * @param isWeb      isWeb
     */
    public StatisticVo(String sourcePage, String targetPage, boolean isWeb, Map<String, Object> extraParam) {
        this.sourcePage = sourcePage;
        this.targetPage = targetPage;
        this.isWeb = isWeb;
        this.extraParam = extraParam;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public void setIsWeb(boolean web) {
        isWeb = web;
    }

    public Map<String, Object> getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(Map<String, Object> extraParam) {
        this.extraParam = extraParam;
    }

    @Override
    public String toString() {
        // A null extraParam prints as null; otherwise the map's own toString is used, so the
        // output for a large map can be long.
        return "StatisticVo->{" +
                "sourcePage=" + sourcePage +
                ", targetPage=" + targetPage +
                ", isWeb=" + isWeb +
                ", extraParam=" + extraParam +
                '}';
    }
}
