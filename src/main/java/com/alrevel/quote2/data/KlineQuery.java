/*
 * Holds the state of one K-line query: its name, the period and service types from
 * RaltarelServiceProto, the QuoteKline protobuf message, the decoded K-line list and a ready flag.
 * The constructor fills every field except klines and ready, so those stay null and false until
 * their setters run.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;

import java.util.ArrayList;

/**
 * Uses the RaltarelServiceProto period and service types, not the Service.PeriodType that
 * KLineRequest uses.
 */
public class KlineQuery {
    private String name;
    private RaltarelQuoteProto.QuoteKline quoteKline;
    /**
     * Declared as ArrayList rather than List, so setKlines accepts only an ArrayList. It is null
     * until setKlines is called.
     */
    private ArrayList<KLineData> klines;
    private RaltarelServiceProto.PeriodType periodType;
    private RaltarelServiceProto.ServiceType serviceType;
    /**
     * False after construction, and only setReady changes it. Nothing in this class ties it to
     * klines having been set, so callers must keep the two in step themselves.
     */
    private boolean ready;

    public KlineQuery(String name, RaltarelServiceProto.PeriodType periodType, RaltarelServiceProto.ServiceType serviceType, RaltarelQuoteProto.QuoteKline quoteKline) {
        this.name = name;
        this.quoteKline = quoteKline;
        this.periodType = periodType;
        this.serviceType = serviceType;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RaltarelQuoteProto.QuoteKline getQuoteKline() {
        return quoteKline;
    }

    public void setQuoteKline(RaltarelQuoteProto.QuoteKline quoteKline) {
        this.quoteKline = quoteKline;
    }

    public RaltarelServiceProto.PeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(RaltarelServiceProto.PeriodType periodType) {
        this.periodType = periodType;
    }

    public RaltarelServiceProto.ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(RaltarelServiceProto.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ArrayList<KLineData> getKlines() {
        return klines;
    }

    public void setKlines(ArrayList<KLineData> klines) {
        this.klines = klines;
    }
}
