package com.alrevel.common.net.api;

import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;

import rx.Observable;

/**
 * One request over a short socket connection (SocketClientShortProxy): the reply to msg.
 */
public interface TradeService {

    /**
     * The reply comes through the returned Observable, not as a direct return value.
     */
    Observable<BaseMsg> request(BaseMsg msg);
}
