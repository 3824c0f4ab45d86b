/*
 * Holds a Service.ResponseMin protobuf message under a name, along with a start time and an end
 * time stored as longs. The constructor sets only the name, so the times start at 0 and the
 * message at null. Their setters return this, so they can be chained.
 */
package com.alrevel.quote2.data;

import quote.Service;

public class ResponseMinData {

    private String name;
    private Service.ResponseMin responseMin;
    private long startTime;
    private long endTime;

    public ResponseMinData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResponseMinData setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public ResponseMinData setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public Service.ResponseMin getResponseMin() {
        return responseMin;
    }

    public ResponseMinData setResponseMin(Service.ResponseMin responseMin) {
        this.responseMin = responseMin;
        return this;
    }
}
