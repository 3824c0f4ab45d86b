/*
 * Collects what is known about one instrument's time-share data: the code, two lists of time
 * points, date labels, a count, price and volume bounds, the previous close, a total volume, the
 * raw ResponseMin message and several boolean flags. The class performs no computation, so the
 * bounds, count and flags hold whatever callers set rather than values derived from the lists. The
 * constructor sets only the code, so the lists and the message start null, the numbers start at 0
 * and the flags start false.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.TimeData;

import java.util.List;

import quote.Service;

public class TimeShareData {

    private String code;
    /**
     * Read through hasPriceRange rather than an is-prefixed getter.
     */
    private boolean priceRange;
    private boolean   closed;
    /**
     * priceTimes and timeline are separate lists, each set on its own, and nothing here keeps them
     * the same length.
     */
    private List<TimeData> priceTimes;
    private List<TimeData> timeline;
    private List<String> dateLabels;
    /**
     * Stored as given and never recomputed from the sizes of priceTimes or timeline.
     */
    private int count;

    /**
     * closed, local, multiDay and volumeVisible are separate flags, and no setter keeps them consistent
     * with each other.
     */
    private boolean local;

    private boolean multiDay;

    private boolean volumeVisible;

    /**
     * preClose and the four bounds below default to 0 until set, so a reader cannot tell an unset
     * bound from a real value of 0.
     */
    private float preClose;
    private float maxPrice;
    private float minPrice;
    private float maxVolume;
    private float minVolume;

    private Service.ResponseMin responseMin;

    /**
     * Held as a long, unlike the float volume bounds above.
     */
    private long volume;


    public TimeShareData(String code) {
        this.code = code;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isMultiDay() {
        return multiDay;
    }

    public void setMultiDay(boolean multiDay) {
        this.multiDay = multiDay;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<TimeData> getPriceTimes() {
        return priceTimes;
    }

    public void setPriceTimes(List<TimeData> priceTimes) {
        this.priceTimes = priceTimes;
    }

    public boolean hasPriceRange() {
        return priceRange;
    }

    public void setPriceRange(boolean priceRange) {
        this.priceRange = priceRange;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxVolume(float maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setMinVolume(float minVolume) {
        this.minVolume = minVolume;
    }

    public boolean isVolumeVisible() {
        return volumeVisible;
    }

    public void setVolumeVisible(boolean volumeVisible) {
        this.volumeVisible = volumeVisible;
    }

    public float getPreClose() {
        return preClose;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxVolume() {
        return maxVolume;
    }

    public float getMinVolume() {
        return minVolume;
    }

    public List<String> getDateLabels() {
        return dateLabels;
    }

    public void setDateLabels(List<String> dateLabels) {
        this.dateLabels = dateLabels;
    }

    public List<TimeData> getTimeline() {
        return timeline;
    }

    /**
     * setTimeline, setResponseMin, setVolume and setLocal return this for chaining, while the
     * other setters return void.
     */
    public TimeShareData setTimeline(List<TimeData> timeline) {
        this.timeline = timeline;
        return this;
    }

    public Service.ResponseMin getResponseMin() {
        return responseMin;
    }

    public TimeShareData setResponseMin(Service.ResponseMin responseMin) {
        this.responseMin = responseMin;
        return this;
    }

    public long getVolume() {
        return volume;
    }

    public TimeShareData setVolume(long volume) {
        this.volume = volume;
        return this;
    }

    public boolean isLocal() {
        return local;
    }

    public TimeShareData setLocal(boolean local) {
        this.local = local;
        return this;
    }
}
