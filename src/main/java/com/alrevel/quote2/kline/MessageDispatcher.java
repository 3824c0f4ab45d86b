/*
 * Routes each incoming quote protocol message to a handler chosen by its EnumMsgID.
 * registerHandlers fetches three helpers from the QuoteDataManager singleton and fills a map with
 * fourteen entries. Four K-line and indicator replies go to the K-line helper, the minute reply
 * goes to the minute helper, and the heartbeat plus eight other quotation replies go to the quote
 * helper. dispatch looks the ID up and calls that handler, so registerHandlers must run first;
 * before it runs the map is empty and every message is dropped without error.
 */
package com.alrevel.quote2.kline;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.quote2.QuoteDataManager;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;

import java.util.HashMap;
import java.util.Map;

/*
 * 行情消息分发器：按协议消息类型（EnumMsgID）注册对应的处理器，并在收到消息时分发给它。
 */
public class MessageDispatcher {

    // 行情协议处理类
    private CommQuoteHelper quoteProcessor;
    // 分时协议处理类
    private MinLineHelper minuteHandler;
    // K 线协议处理类
    private KlineHelper klineHandler;

    // 消息处理器
    interface MessageHandler {
        /**
         * Lets each handler pass a protobuf parse failure upward; dispatch does not catch it, so
         * it reaches dispatch's caller.
         */
        void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException;
    }

    /**
     * Holds one handler per message ID; put replaces an existing entry, so calling
     * registerHandlers again overwrites the fourteen entries instead of adding duplicates.
     */
    private Map<EnumMsgID, MessageHandler> handlers = new HashMap<>();

    //将特定协议消息类型与对应处理方法绑定，完成注册流程
    public void registerHandlers() {
        // The anonymous handlers read these fields when they run, not when they are created, so
        // dispatch uses the helpers stored by the most recent registerHandlers call.
        klineHandler = QuoteDataManager.getInstance().getQuoteCache();
        minuteHandler = QuoteDataManager.getInstance().getDynaStore();
        quoteProcessor = QuoteDataManager.getInstance().getStaticStore();

        // The heartbeat handler ignores both head and body and only triggers a heartbeat through
        // the quote helper.
        handlers.put(EnumMsgID.Msg_Heartbeat, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) {
                quoteProcessor.sendHeartbeat();
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspDyna, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleDynaResponse(head, body);
            }
        });
        // This reply, together with the indicator, high/low and average-line replies further down,
        // makes up the four IDs handled by the K-line helper; the minute reply goes to the minute
        // helper and every other ID goes to the quote helper.
        handlers.put(EnumMsgID.Msg_Quotation_RspKline, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                klineHandler.onKlineReply(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspKlineIndicat, new MessageHandler(){
            @Override
            public void handle(BaseHead head, BaseMsg body) throws  InvalidProtocolBufferException{
                klineHandler.onKlineIndicatReply(head, body);
            }
        });
        // The minute reply is the only ID routed to the minute helper.
        handlers.put(EnumMsgID.Msg_Quotation_RspMin, new MessageHandler(){
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                minuteHandler.onMinResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspMMP, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleMmpResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspTick, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleTickResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspStatistics, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleStatisticsResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspStatic, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleStaticResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspInstrumentList, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleInstrumentListResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspInstrumentStatus, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleInstStatusResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspIndicatStatistic, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                quoteProcessor.handleIndicatStatisticResponse(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspIndicatHL, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                klineHandler.onIndicatHLReply(head, body);
            }
        });
        handlers.put(EnumMsgID.Msg_Quotation_RspIndicatAvgLine, new MessageHandler() {
            @Override
            public void handle(BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
                klineHandler.onAvgLineReply(head, body);
            }
        });
    }

    //根据 EnumMsgID 消息类型查找对应处理器，未注册的类型忽略
    public void dispatch(EnumMsgID msgId, BaseHead head, BaseMsg body) throws InvalidProtocolBufferException {
        // An ID with no entry yields null here and the message is skipped; this includes a null
        // msgId, since HashMap accepts null as a key.
        MessageHandler handler = handlers.get(msgId);
        if (handler != null) {
            handler.handle(head, body);
        }
    }
}
