package com.alrevel.quote2.data;

import com.alrevel.quote2.model.TimeData;

import java.util.List;

import quote.Service;

/**
 * Every field but code is filled in through setters.
 */
public class TimeShareData {

    private String code;
    private boolean hasData;
    private boolean   closed;
    private List<TimeData> priceTimes;
    private List<TimeData> timeline;
    private List<String> tags;
    private int count;

    /**
     * closed, paused, trading and ended are separate flags, and no setter keeps them consistent
     * with each other.
     */
    private boolean paused;

    private boolean trading;

    private boolean ended;

    private float preClose;
    private float high;
    private float low;
    private float open;
    private float amount;

    /**
     * Kept alongside the unpacked price fields; setting one never updates the others.
     */
    private Service.ResponseMin responseMin;

    private long volume;


    /**
     * Only code is set here; flags start false, prices and count at 0, and lists and responseMin
     * at null.
     */
    public TimeShareData(String code) {
        this.code = code;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isTrading() {
        return trading;
    }

    public void setTrading(boolean trading) {
        this.trading = trading;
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

    /**
     * Named without the "is" prefix and backed by its own flag; it is not derived from priceTimes
     * or count.
     */
    public boolean hasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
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

    public void setHigh(float high) {
        this.high = high;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public float getPreClose() {
        return preClose;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getAmount() {
        return amount;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<TimeData> getTimeline() {
        return timeline;
    }

    /**
     * Only some setters return this; the others return void, so chaining works only through these.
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

    public boolean isPaused() {
        return paused;
    }

    public TimeShareData setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }
}
