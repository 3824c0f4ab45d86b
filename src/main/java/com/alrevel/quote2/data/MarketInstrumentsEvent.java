package com.alrevel.quote2.data;

import com.google.protobuf.ProtocolStringList;

/** Bus event: the instrument list of one market arrived (null when the reply was empty). */
public class MarketInstrumentsEvent {
    public final String market;
    /**
     * May be null, so check it before iterating.
     */
    public final ProtocolStringList instruments;

    public MarketInstrumentsEvent(String market, ProtocolStringList instruments) {
        this.market = market;
        this.instruments = instruments;
    }
}
