/*
 * Holds the mutable layout, scale, paging, value-range and paint state that a chart view and its
 * indicator renderers share while drawing one chart. Every field is public, and the getters and
 * setters only read or write them, so any holder of the instance can change state between frames.
 * Renderers such as ArbrIndicator write subMaxValue and subMinValue in updateRange. They later
 * read startIndex, visibleCount, candleWidth, strokeLeft and the sub chart fields to turn values
 * into pixel coordinates. The constructor fixes the paging and scale limits and fills in defaults,
 * and leaves paint, view and context null until they are assigned.
 */
package com.raltarel.quote.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.indicator.TjxhIndexRenderer;

import com.google.common.util.concurrent.AtomicDouble;

import quote.Service;

public class ChartSettings {
    public boolean hasChanged;

    public Context context;


    /**
     * Final and set once in the constructor, which also copies it into lineColor, so lineColor can
     * be set back to it at any time.
     */
    public final int defaultLineColor;

    public int lineColor;
    public float lineWidth;
    public float axisWidth;
    public float leftOffset;
    public float topOffset;
    public float rightOffset;
    public float bottomOffset;


    public float padding;
    public float gap;
    public boolean showLabels;
    public float labelPadding;
    public float valuePadding;
    public float originX;

    /**
     * Must be assigned before any renderer draws, because ArbrIndicator calls setStrokeWidth and
     * setColor on it with no null check; those calls also stay on the paint for every later user.
     */
    public Paint paint;
    public TextPaint textPaint;

    public float topValue;
    public float bottomValue;

    public float candleWidth;

    // index of the first visible candle
    public int startIndex;

    /**
     * pageStart, pageOffset and pageSize start at the same numbers as minPageSize, minPageOffset
     * and maxPageSize, that is 5, 3 and 5.
     */
    public int pageIndex;
    public int pageStart;
    public int pageOffset;
    public int pageSize;

    public int selectedIndex;

    /**
     * Both scale fields start at 0 because the constructor leaves them unset; minScale and
     * maxScale (0.75 and 1) are not applied when they are set.
     */
    public float scaleX;
    public float scaleY;

    /**
     * Fixed once in the constructor; with minPageSize and maxPageSize both 5, the page size range
     * holds a single value.
     */
    public final int minPageSize;
    public final int minPageOffset;
    public final int maxPageSize;
    public final float minScale;

    public final float maxScale;
    public final float maxGap;
    public final float maxPadding;
    public final int defaultCandleCount;

    // number of visible candles
    public int candleCount;
    public int visibleWidth;

    /**
     * Starts equal to candleCount (60). Drawing loops cover indices from startIndex up to
     * startIndex + visibleCount - 1, capped by the data size.
     */
    public int visibleCount;
    public int[] barColors;

    /**
     * A renderer's drawIndicator overwrites this with its own color array; after an ARBR draw it
     * holds the ARBR colors.
     */
    public int[] indicatorColors;

    public TjxhIndexRenderer tjxhRenderer;

    public View view;

    public boolean isFullScreen;
    public boolean showGrid;

    public Service.PeriodType periodType;

    public KLineData startData;
    public KLineData endData;


    public IndexTypeBean indexType;
    public IndexTypeBean mainIndexType;
    public String quoteName;

    public String quoteCode;
    public String market;

    public float mainTop;
    public float mainBottom;
    public float subTop;
    // a sub chart value v is drawn at y = subBottom - (v - subMinValue) * subValueScale
    public float subBottom;
    public float lowerTop;
    public float lowerBottom;
    public float extraTop;
    public float extraBottom;
    public float mainRatio;

    public float mainMaxValue;
    public float mainMinValue;
    /**
     * Written by renderers in updateRange and read when values are mapped to y; ArbrIndicator
     * resets both to 0 before it scans the visible candles.
     */
    public float subMaxValue;
    public float subMinValue;
    public float mainValueScale;
    public float extraValueScale;
    /**
     * With subBottom 400, subMinValue 0 and subValueScale 2, a value of 50 lands at y 300 and
     * subMinValue itself at 400, so larger values are drawn higher.
     */
    public float subValueScale;

    /**
     * strokeWidth (1.5 by default) plus strokeLeft gives the x of the first visible candle slot,
     * and renderers add pos * candleWidth from there.
     */
    public float strokeWidth;
    public float strokeLeft;
    public float strokeRight;
    public float borderWidth;
    public float chartPadding;
    // text size of the high/low markers
    public float mAreaPercent;
    // heights and edges of the main (up) and sub (down) chart, set by KLineChartView.onDraw
    public float upChartHeight;
    public float upChartInner;
    public float midY;
    public float downChartHeight;
    public float mainScaleInner;
    public int maxCount;
    public int minCount;
    public KLineData highExtreme;
    public int highExtremeIndex;
    public KLineData lowExtreme;
    public int lowExtremeIndex;
    public boolean tjxhEnabled;
    public boolean tjxhSubEnabled;
    public boolean subIndexOnly;
    public boolean expandedPanel;
    public boolean leftAxis;
    public float taijiTop;
    public float taijiBottom;
    public float moodBottom;
    /**
     * The only field here updated through atomic operations; Guava's AtomicDouble starts at 0.0,
     * and because the field is final the holder itself is never replaced.
     */
    public final AtomicDouble rsi = new AtomicDouble();


    /**
     * Only limits and defaults are set; the context, view, paints and index beans stay null, and
     * the offset, range and scale fields stay 0 until the chart lays itself out.
     */
    public ChartSettings() {

        minPageSize = 5;
        minPageOffset = 3;
        maxPageSize = 5;
        minScale = 0.75F;

        maxScale = 1f;
        maxGap = 1.5f;
        maxPadding = 10f;

        defaultCandleCount = 60;
        pageStart = 5;
        pageOffset = 3;
        pageSize = 5;
        defaultLineColor = -13354166;
        lineColor = defaultLineColor;
        lineWidth = 1f;

        strokeWidth = 1.5f;

        // The main chart takes three quarters of the height left after the gap, the sub chart the rest.
        mainRatio = .75f;

        candleCount = defaultCandleCount;
        visibleWidth = 480;
        visibleCount = candleCount;

        hasChanged = false;
        isFullScreen = false;

        periodType = Service.PeriodType.Day;

    }

    /**
     * These accessors read and write the public fields directly: a setter does not touch
     * hasChanged, and no value is checked against minScale, maxScale or the page limits.
     */
    public float getTopValue() {
        return topValue;
    }

    public void setTopValue(float topValue) {
        this.topValue = topValue;
    }

    public float getBottomValue() {
        return bottomValue;
    }

    public void setBottomValue(float bottomValue) {
        this.bottomValue = bottomValue;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getAxisWidth() {
        return axisWidth;
    }

    public void setAxisWidth(float axisWidth) {
        this.axisWidth = axisWidth;
    }

    public float getMainBottom() {
        return mainBottom;
    }

    public void setMainBottom(float mainBottom) {
        this.mainBottom = mainBottom;
    }

    public float getSubBottom() {
        return subBottom;
    }

    public void setSubBottom(float subBottom) {
        this.subBottom = subBottom;
    }

    public float getLowerBottom() {
        return lowerBottom;
    }

    public void setLowerBottom(float lowerBottom) {
        this.lowerBottom = lowerBottom;
    }

    public float getExtraBottom() {
        return extraBottom;
    }

    public void setExtraBottom(float extraBottom) {
        this.extraBottom = extraBottom;
    }

    public float getMainRatio() {
        return mainRatio;
    }

    public void setMainRatio(float mainRatio) {
        this.mainRatio = mainRatio;
    }

    public float getMainMaxValue() {
        return mainMaxValue;
    }

    public void setMainMaxValue(float mainMaxValue) {
        this.mainMaxValue = mainMaxValue;
    }

    public float getMainMinValue() {
        return mainMinValue;
    }

    public void setMainMinValue(float mainMinValue) {
        this.mainMinValue = mainMinValue;
    }

    public float getSubMaxValue() {
        return subMaxValue;
    }

    public void setSubMaxValue(float subMaxValue) {
        this.subMaxValue = subMaxValue;
    }

    public float getSubMinValue() {
        return subMinValue;
    }

    public void setSubMinValue(float subMinValue) {
        this.subMinValue = subMinValue;
    }

    public float getMainValueScale() {
        return mainValueScale;
    }

    public void setMainValueScale(float mainValueScale) {
        this.mainValueScale = mainValueScale;
    }

    public float getSubValueScale() {
        return subValueScale;
    }

    public void setSubValueScale(float subValueScale) {
        this.subValueScale = subValueScale;
    }

    public int getCandleCount() {
        return candleCount;
    }

    public void setCandleCount(int candleCount) {
        this.candleCount = candleCount;
    }

    public int getVisibleWidth() {
        return visibleWidth;
    }

    public void setVisibleWidth(int visibleWidth) {
        this.visibleWidth = visibleWidth;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public float getCandleWidth() {
        return candleWidth;
    }

    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
    }

    /**
     * Not bounded here; renderers also cap their loops with data.size(), so a start past the data
     * draws nothing.
     */
    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
