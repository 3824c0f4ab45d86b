/*
 * Builds and writes protobuf quote requests, and turns the matching responses into per-contract
 * caches and event-bus posts. Each request builder makes a message key from contract, market,
 * message name and requester, gets an id for that key from QuoteDataManager, and stores the
 * request under the key. Each response handler uses the head's request id to fetch that stored
 * request back, then rebuilds the "instrument.market" cache key from it. Static and statistics
 * data are merged into one StaticCodeVo whose subtime is compared with QuoteDataManager's reset
 * time to decide what must be requested again. A statistics response for a new trading day clears
 * the dyna, MMP and tick entries for that contract.
 */
package com.alrevel.quote2.kline;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.DateFormatter;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.data.DynaEntry;
import com.alrevel.quote2.data.IndicatStatEntry;
import com.alrevel.quote2.data.InstStatusEntry;
import com.alrevel.quote2.data.MarketInstrumentsEvent;
import com.alrevel.quote2.data.MmpEntry;
import com.alrevel.quote2.data.QueueHistory;
import com.alrevel.quote2.data.StaticCodeHolder;
import com.alrevel.quote2.bridge.AppStateManager;
import com.alrevel.quote2.model.BaseContractVO;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.quote2.utils.FutureMarket;
import com.alrevel.quote2.utils.MessageUtils;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseBody;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.LbReq;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import quote.DynaOuterClass.Dyna;
import quote.DynaOuterClass.Mmp;
import quote.Inststatus.InstStatus;
import quote.Klineindicat;
import quote.Service.FrequencyType;
import quote.Service.RequestDyna;
import quote.Service.RequestIndicatStatistic;
import quote.Service.RequestInstStatus;
import quote.Service.RequestInstrumentList;
import quote.Service.RequestMmp;
import quote.Service.RequestStatic;
import quote.Service.RequestStatistics;
import quote.Service.RequestTick;
import quote.Service.ResponseDyna;
import quote.Service.ResponseIndicatStatistic;
import quote.Service.ResponseInstStatus;
import quote.Service.ResponseInstrumentList;
import quote.Service.ResponseMmp;
import quote.Service.ResponseStatic;
import quote.Service.ResponseStatistics;
import quote.Service.ResponseTick;
import quote.Service.SubType;
import quote.StaticOuterClass.Static;
import quote.StatisticsOuterClass.Statistics;
import quote.TickOuterClass.Tick;

/**
 * Of the public methods, only subscribeStaticStatistic and subscribeStatic are synchronized. The
 * four caches are plain HashMaps, and only the tick queues are concurrent collections.
 */
public class CommQuoteHelper {
    private static String TAG = "CommQuoteHelper";
    /**
     * Keyed by "instrument.market". Each queue holds at most 20 maps with "time", "price" and
     * "vol" entries, oldest first, as trimmed by handleTickResponse.
     */
    private Map<String, Queue<Map<String, Object>>> tickQueues = new HashMap<>();
    /**
     * Holds the latest MMP snapshot per "instrument.market", and only while its buy side has at
     * least one price.
     */
    private Map<String, Mmp> mmpMap = new HashMap<>();
    /**
     * Holds the latest dyna per "instrument.market", and only while it carries a last price.
     */
    private Map<String, Dyna> dynaMap = new HashMap<>();
    /**
     * Keys are "static" followed by "instrument.market". Each value merges the static data and the
     * statistics for one contract, with flags recording which of the two have arrived.
     */
    private Map<String, StaticCodeVo> staticCache = new HashMap<>();

    /**
     * Built once with request id 12 and no body, then reused by every sendHeartbeat call.
     */
    private BaseMsg heartbeatMsg = BaseMsg.newBuilder()
            .setHead(
                    MessageUtils.buildHead(12L, EnumMsgID.Msg_Heartbeat))
            .build();

    /**
     * Receives each instrument list under the key "market" plus the market code, but only when the
     * server reports a non-zero last update time.
     */
    private CacheManager instrumentListCache
            = CacheManager.getInstance(AppConfig.getContext());



    /**
     * The writer runs later, when ConnectionManager hands it an output stream. The flush right
     * after the add asks the connection to push the queued request out.
     */
    public void sendHeartbeat() {
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {
                MessageUtils.writeMsg(os, heartbeatMsg);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * Static, unlike the other senders, and the login payload itself is written by AppStateManager
     * into the stream the connection supplies.
     */
    public static void sendLogin() {
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {
                AppStateManager.getInstance().write(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * Only the first dyna entry is used. A response whose request id maps to no stored request, or
     * that carries no entries, is dropped without a post.
     */
    public void handleDynaResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseDyna response = ResponseDyna.parseFrom(msg.getBody().getMsgData());
        final RequestDyna requestDyna = (RequestDyna) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (requestDyna != null && response.getDynaDataCount() > 0) {
            String cacheKey = requestDyna.getInstrument() + "." + requestDyna.getMarket();
            Dyna dyna = response.getDynaData(0);
            //没有lastPrice时移除缓存
            if (dyna.hasLastPrice()) {
                dynaMap.put(cacheKey, dyna);
            } else {
                dynaMap.remove(cacheKey);
            }
            if (AppConfig.isDebug()) {
                Logger.log(TAG, "[DYNA] " + cacheKey);
            }
            // Posted even when the entry was just removed, so subscribers still receive a dyna
            // without a last price, while the cache no longer holds one.
            RxBus.getInstance().post(new DynaEntry(cacheKey, dyna));
        }
    }

    /**
     * Only the first MMP entry is used, and the cache key is rebuilt from the stored request
     * rather than from the response.
     */
    public void handleMmpResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseMmp response = ResponseMmp.parseFrom(msg.getBody().getMsgData());
        final RequestMmp requestMmp = (RequestMmp) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (requestMmp != null && response.getMmpDataCount() > 0) {
            String cacheKey = requestMmp.getInstrument() + "." + requestMmp.getMarket();
            Mmp mmp = response.getMmpData(0);
            // Unlike the dyna handler, an empty buy side removes the cached snapshot and returns
            // before posting, so subscribers see no update for it.
            if (mmp.getBuyPriceCount() <= 0) {
                mmpMap.remove(cacheKey);
                return;
            } else {
                mmpMap.put(cacheKey, mmp);
            }
            RxBus.getInstance().post(new MmpEntry(cacheKey, mmp));
        }
    }

    /**
     * Appends at most the last 20 ticks of the response to the contract's queue, then trims the
     * queue to 20 and posts it.
     */
    public void handleTickResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseTick response = ResponseTick.parseFrom(msg.getBody().getMsgData());
        final RequestTick requestTick = (RequestTick) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (requestTick != null && response.getTickDataCount() > 0) {
            String cacheKey = requestTick.getInstrument() + "." + requestTick.getMarket();
            Queue<Map<String, Object>> tickQueue = tickQueues.get(cacheKey);
            // A new queue enters the map only when tickQueues.put runs after it is filled, so an
            // empty response never creates an entry.
            if (tickQueue == null) {
                tickQueue = new ConcurrentLinkedQueue<>();
            }
            int tickCount = response.getTickDataCount();
            int from;
            // Example: a response with 35 ticks gives from = 15, so ticks 15 to 34 are added. With
            // 12 ticks, from = 0 and all 12 are added.
            if (tickCount > 20) {
                from = tickCount - 20;
            } else {
                from = 0;
            }

            for (int i = from; i < tickCount; i++) {
                Tick item = response.getTickData(i);
                Map<String, Object> map = new HashMap<>();
                // Tick time is in seconds and is multiplied by 1000 to milliseconds before
                // formatting. Only hour and minute are kept, so ticks in the same minute share a
                // label.
                map.put("time", DateFormatter.getInstance().format("HH:mm", item.getTime() * 1000L));
                map.put("price", item.getPrice());
                map.put("vol", item.getVolume());
                tickQueue.add(map);
            }
            // keep only the latest 20 ticks
            while (tickQueue.size() > 20) {
                // Removes the oldest entries first. Example: 8 queued ticks plus 20 new ones make
                // 28, so 8 polls leave the newest 20.
                tickQueue.poll();
            }
            tickQueues.put(cacheKey, tickQueue);
            RxBus.getInstance().post(new QueueHistory(cacheKey, tickQueue));
        }
    }

    /**
     * Merges the first statistics entry into the contract's cached StaticCodeVo, creating one if
     * none exists, and posts the result.
     */
    public void handleStatisticsResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseStatistics response = ResponseStatistics.parseFrom(msg.getBody().getMsgData());
        final RequestStatistics requestStatistics = (RequestStatistics) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (requestStatistics != null && response.getStatisticsDataCount() > 0) {
            String cacheKey = requestStatistics.getInstrument() + "." + requestStatistics.getMarket();
            Statistics statistics = response.getStatisticsData(0);
            StaticCodeVo vo = staticCache.get("static" + cacheKey);
            if (vo == null) {
                vo = new StaticCodeVo();
            } else {
                // A different trading day from the cached one drops that contract's dyna, tick and
                // MMP caches, so data from the previous session is not shown with the new
                // statistics.
                if (vo.getTradingDay() != statistics.getTradingDay()) {
                    dynaMap.remove(cacheKey);
                    tickQueues.remove(cacheKey);
                    mmpMap.remove(cacheKey);
                    Logger.log(TAG, cacheKey + " clearing");
                }
            }
            // The vo is passed both as target and as receiver, so the statistics fields are
            // written into the cached object itself.
            vo.pbToVo(vo, statistics);
            // Stamps the current reset time. getCachedStaticStatistic and sendStaticStatistic
            // treat statistics as current only while this equals QuoteDataManager's reset time.
            vo.setSubtime(QuoteDataManager.getInstance().getResetTime()).setHasStatistc(true);
            staticCache.put("static" + cacheKey, vo);
            RxBus.getInstance().post(new StaticCodeHolder(vo));
        }
    }

    /**
     * Merges the first static entry into the same StaticCodeVo used by the statistics handler. No
     * trading-day check is made here, so no other cache is cleared.
     */
    public void handleStaticResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseStatic response = ResponseStatic.parseFrom(msg.getBody().getMsgData());
        final RequestStatic requestStatic = (RequestStatic) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (requestStatic != null && response.getStaticDataCount() > 0) {
            String cacheKey = requestStatic.getInstrument() + "." + requestStatic.getMarket();
            Static staticItem = response.getStaticData(0);
            StaticCodeVo vo = staticCache.get("static" + cacheKey);
            if (vo == null) {
                vo = new StaticCodeVo();
            }
            vo.pbToVo(vo, staticItem);
            vo.setSubtime(QuoteDataManager.getInstance().getResetTime()).setHasStatic(true);
            staticCache.put("static" + cacheKey, vo);
            RxBus.getInstance().post(new StaticCodeHolder(vo));
        }
    }

    /**
     * Always posts a MarketInstrumentsEvent for the market. Its list is the received list when
     * there is a stored request and at least one instrument, and null otherwise.
     */
    public void handleInstrumentListResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseInstrumentList response = ResponseInstrumentList.parseFrom(msg.getBody().getMsgData());
        final RequestInstrumentList requestInstrumentList = (RequestInstrumentList) QuoteDataManager.getInstance().getValue(head.getReqID());
        // Computed before the branch, so the null-list event in the else path still carries the
        // market when only the list is empty. It is null when no request was found.
        final String market = requestInstrumentList != null ? requestInstrumentList.getMarket() : null;
        if (requestInstrumentList != null && response.getInstrumentDataCount() > 0) {
            ProtocolStringList instrumentData = response.getInstrumentDataList();
            // A last update time of zero skips the memory cache and the saved contract list, but
            // the list is still posted below.
            if (response.getLastUpdateTime() != 0) {
                instrumentListCache.put("market" + market, instrumentData);
                FutureMarket.saveContractCodeList(
                        AppConfig.getContext(),
                        market,
                        instrumentData,
                        response.getLastUpdateTime()
                );
            }
            RxBus.getInstance().post(new MarketInstrumentsEvent(market, instrumentData));
        } else {
            RxBus.getInstance().post(new MarketInstrumentsEvent(market, null));
        }
    }

    /**
     * Status responses are not cached. Only the first entry is posted, keyed by
     * "instrument.market" from the stored request.
     */
    public void handleInstStatusResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseInstStatus response = ResponseInstStatus.parseFrom(msg.getBody().getMsgData());
        final RequestInstStatus request = (RequestInstStatus) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (request != null && response.getInstStatusDataCount() > 0) {
            String cacheKey = request.getInstrument() + "." + request.getMarket();
            InstStatus instStatus = response.getInstStatusData(0);
            RxBus.getInstance().post(new InstStatusEntry(cacheKey, instStatus));
        }
    }

    /**
     * The key is requester plus market and does not include the message name. The message is
     * written to the given stream, and this method does not flush it.
     */
    public void requestInstrumentList(String requesterId, OutputStream os, SubType subType, String market, long lastUpdate) throws IOException {
        final String messageKey = requesterId + market;
        final long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestInstrumentList requestInstrumentList = RequestInstrumentList.newBuilder()
                .setMarket(market).setLastUpdateTime(lastUpdate).setSub(subType).build();
        QuoteDataManager.getInstance().putValue(messageKey,requestInstrumentList);
        MessageUtils.writeMsg(os, BaseMsg.newBuilder()
                .setHead(BaseHead.newBuilder()
                        .setReqID(reqId)
                        .setMsgID(EnumMsgID.Msg_Quotation_ReqInstrumentList)
                        .build())
                .setBody(BaseBody.newBuilder()
                        .setMsgData(requestInstrumentList.toByteString())
                        .build())
                .build());
    }

    /**
     * Uses the same key form as requestInstrumentList, so for one requester and market the two
     * calls share an id, and the later call replaces the stored request that the response handler
     * reads back.
     */
    public void requestIndustryInstrumentList(String requesterId, String industry, OutputStream os, SubType subType, String market, long lastUpdate) throws IOException {
        final String messageKey = requesterId + market;
        final long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestInstrumentList requestInstrumentList = RequestInstrumentList.newBuilder()
                .setMarket(market).setLastUpdateTime(lastUpdate).setIndustry(industry).setSub(subType).build();
        QuoteDataManager.getInstance().putValue(messageKey,requestInstrumentList);
        MessageUtils.writeMsg(os, BaseMsg.newBuilder()
                .setHead(BaseHead.newBuilder()
                        .setReqID(reqId)
                        .setMsgID(EnumMsgID.Msg_Quotation_ReqInstrumentList)
                        .build())
                .setBody(BaseBody.newBuilder()
                        .setMsgData(requestInstrumentList.toByteString())
                        .build())
                .build());
    }

    /**
     * getCachedStaticStatistic returns a vo only when static and statistics are both present and
     * the subtime is current. So for each contract, either nothing is sent or both requests are
     * sent.
     */
    public synchronized void subscribeStaticStatistic(String reqId, OutputStream os, SubType subType, List<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            // Contracts that fail hasCodeMarket are skipped, and no request is built for them.
            if (!BaseContractVO.hasCodeMarket(contract)) {
                continue;
            }
            StaticCodeVo vo = getCachedStaticStatistic(
                    contract.getMarket(), contract.getCode()
            );
            sendStaticStatistic(reqId, os, subType, contract.getMarket(), contract.getCode(), vo);
        }
    }

    /**
     * getCachedStatic returns a vo whenever static data is present, without checking the subtime.
     * So a contract with static data can still get a statistics request if its statistics are
     * missing or stale.
     */
    public synchronized void subscribeStatic(String reqId, OutputStream os, SubType subType, List<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            if (!BaseContractVO.hasCodeMarket(contract)) {
                continue;
            }
            StaticCodeVo vo = getCachedStatic(
                    contract.getMarket(), contract.getCode()
            );
            sendStaticStatistic(reqId, os, subType, contract.getMarket(), contract.getCode(), vo);
        }
    }

    public StaticCodeVo getCachedStaticStatistic(String marketCode, String contractCode) {
        // The key puts the contract before the market, matching the "instrument.market" keys the
        // handlers build. The parameters themselves arrive market first.
        StaticCodeVo vo = staticCache.get("static" + contractCode + "." + marketCode);
        if (vo == null) {
            return null;
        }
        // A reset time that changed since the vo was stamped makes the whole entry count as
        // absent. Both requests are then sent again.
        boolean sameSubtime = (vo.getSubtime() == QuoteDataManager.getInstance().getResetTime());
        boolean hasValidStatic = vo.isHasStatic();
        boolean hasValidStatistc = vo.isHasStatistc();
        if (!sameSubtime || !hasValidStatic || !hasValidStatistc) {
            return null;
        } else {
            Logger.log(TAG, "market table all exist and valid");
            return vo;
        }
    }

    /**
     * Checks only the static flag, so an entry filled only by a statistics response gives null
     * here.
     */
    public StaticCodeVo getCachedStatic(String marketCode, String contractCode) {
        StaticCodeVo vo = staticCache.get("static" + contractCode + "." + marketCode);
        if (vo == null) {
            return null;
        }
        boolean hasValidStatic = vo.isHasStatic();
        if (!hasValidStatic) {
            return null;
        } else {
            Logger.log(TAG, "market table Static exist and valid");
            return vo;
        }
    }

    /**
     * Decides which of the static and statistics requests a contract still needs. A null vo needs
     * both. With a vo, statistics are requested when missing or stamped with an older reset time,
     * and static is requested when missing.
     */
    public void sendStaticStatistic(String reqId, OutputStream os, SubType subType, String marketCode, String contractCode, StaticCodeVo vo) throws IOException {
        BaseMsg msgStatistic = null;
        BaseMsg msgStatic = null;
        try {
            if (vo != null) {
                boolean isHasStatics = true;
                boolean sameSubtimeStatics = true;
                // Example: a vo with hasStatistc true and subtime equal to the reset time sets
                // neither flag to false, so no statistics request is built. If the subtime
                // differs, sameSubtimeStatics becomes false and one is built.
                if (vo.isHasStatistc()) {
                    if (vo.getSubtime() != QuoteDataManager.getInstance().getResetTime()) {
                        sameSubtimeStatics = false;
                    }
                } else {
                    isHasStatics = false;
                }

                if (!isHasStatics || !sameSubtimeStatics) {
                    msgStatistic = buildStatisticsRequest(reqId, subType, marketCode, contractCode);
                    Logger.log(TAG, "market table statistic not exist or not sameSubtime:");
                }
                if (!vo.isHasStatic()) {
                    msgStatic = buildStaticRequest(reqId, subType, marketCode, contractCode);
                    Logger.log(TAG, "market table static not exist");
                }
            } else {
                msgStatic = buildStaticRequest(reqId, subType, marketCode, contractCode);
                msgStatistic = buildStatisticsRequest(reqId, subType, marketCode, contractCode);
                Logger.log(TAG, "market table static and statistic all not exist");
            }
        } finally {
            // send whatever was built, also when building failed midway
            if (null != msgStatic) {
                // The static request is written before the statistics request, and both go to the
                // same stream without a flush.
                MessageUtils.writeMsg(os, msgStatic);
            }
            if (null != msgStatistic) {
                MessageUtils.writeMsg(os, msgStatistic);
            }
        }
    }

    /**
     * The key includes the static message name and the requester. Static and statistics requests
     * for the same contract therefore get separate keys, and each has its own stored request for
     * its handler.
     */
    private BaseMsg buildStaticRequest(String requesterId, SubType subType, String marketCode, String contractCode) {
        final String messageKey = contractCode + marketCode + EnumMsgID.Msg_Quotation_ReqStatic.name() + requesterId;
        long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestStatic requestStatic = RequestStatic.newBuilder()
                .setInstrument(contractCode)
                .setMarket(marketCode)
                .setSub(subType)
                .build();
        QuoteDataManager.getInstance().putValue(messageKey,requestStatic);
        return MessageUtils.buildMsg(
                MessageUtils.buildHead(reqId, EnumMsgID.Msg_Quotation_ReqStatic),
                BaseBody.newBuilder().setMsgData(requestStatic.toByteString()).build()
        );
    }

    /**
     * Public counterpart of buildStaticRequest for statistics. It stores the request under a key
     * naming the statistics message, then returns the built message without writing it.
     */
    public BaseMsg buildStatisticsRequest(String requesterId, SubType subType, String marketCode, String contractCode) {
        final String messageKey = contractCode + marketCode + EnumMsgID.Msg_Quotation_ReqStatistics.name() + requesterId;
        long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestStatistics requestStatistics = RequestStatistics.newBuilder()
                .setInstrument(contractCode)
                .setMarket(marketCode)
                .setSub(subType)
                .build();
        QuoteDataManager.getInstance().putValue(messageKey,requestStatistics);
        return MessageUtils.buildMsg(
                MessageUtils.buildHead(reqId, EnumMsgID.Msg_Quotation_ReqStatistics),
                BaseBody.newBuilder().setMsgData(requestStatistics.toByteString()).build()
        );
    }

    /**
     * Sends one tick request per contract that has both code and market, all on the same stream.
     */
    public void subscribeTickList(String requestId, OutputStream os, SubType subType, List<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            if(!BaseContractVO.hasCodeMarket(contract))
                continue;
            subscribeTick(requestId, os, subType, contract.getMarket(), contract.getCode());
        }
    }

    /**
     * Same as subscribeTickList for a set, so the iteration order follows the set's own order.
     */
    public void subscribeTickSet(String requesterId, OutputStream os, SubType subType, Set<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            if(!BaseContractVO.hasCodeMarket(contract))
                continue;
            subscribeTick(requesterId, os, subType, contract.getMarket(), contract.getCode());
        }
    }

    /**
     * The stored request is what handleTickResponse reads back by request id to find the queue
     * key.
     */
    public void subscribeTick(String requesterId, OutputStream os, SubType subType, String marketCode, String contractCode) throws IOException {
        final String messageKey = contractCode + marketCode + EnumMsgID.Msg_Quotation_ReqTick.name() + requesterId;
        long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestTick requestTick = RequestTick.newBuilder()
                .setInstrument(contractCode)
                .setMarket(marketCode)
                .setSub(subType)
                .setFrequency(FrequencyType.FreqDefault)
                .setLimits(-20L)
                .build();
        QuoteDataManager.getInstance().putValue(messageKey,requestTick);
        MessageUtils.writeMsg(os, MessageUtils.buildMsg(
                MessageUtils.buildHead(reqId, EnumMsgID.Msg_Quotation_ReqTick),
                BaseBody.newBuilder().setMsgData(requestTick.toByteString()).build())
        );
    }

    /**
     * Posts the indicator statistic keyed by "instrument.market" from the stored request. Nothing
     * is cached.
     */
    public void handleIndicatStatisticResponse(BaseHead head, BaseMsg msg) throws InvalidProtocolBufferException {
        final ResponseIndicatStatistic response = ResponseIndicatStatistic.parseFrom(msg.getBody().getMsgData());
        final RequestIndicatStatistic request = (RequestIndicatStatistic) QuoteDataManager.getInstance().getValue(head.getReqID());
        // Protobuf getters for message fields return a default instance rather than null. So in
        // practice the branch is decided by whether a stored request was found.
        if (request != null && response.getStatisticdata() != null) {
            String cacheKey = request.getInstrument() + "." + request.getMarket();
            Klineindicat.IndicatStatistic indicatStatistic = response.getStatisticdata();
            RxBus.getInstance().post(new IndicatStatEntry(cacheKey, indicatStatistic));
        } else {
            if (AppConfig.isDebug()){
                // The debug log tells the two failure cases apart: a missing stored request, or
                // otherwise the full response text.
                Logger.log(TAG, request == null ? "request is null" : response.toString());
            }
        }
    }

    /**
     * Sends one MMP request per contract that has both code and market.
     */
    public void subscribeMmpList(String requesterId, OutputStream os, SubType subType, List<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            if(!BaseContractVO.hasCodeMarket(contract))
                continue;
            subscribeMmp(requesterId, os, subType, contract.getMarket(), contract.getCode());
        }
    }


    /**
     * Set variant of subscribeMmpList, with the same skipping rule.
     */
    public void subscribeMmpSet(String requesterId, OutputStream os, SubType subType, Set<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            if(!BaseContractVO.hasCodeMarket(contract))
                continue;
            subscribeMmp(requesterId, os, subType, contract.getMarket(), contract.getCode());
        }
    }

    /**
     * Stores the request for handleMmpResponse and writes it straight to the stream. The key is
     * logged only in debug builds.
     */
    public void subscribeMmp(String requesterId, OutputStream os, SubType subType, String marketCode, String contractCode) throws IOException {
        final String MessageKey = contractCode + marketCode + EnumMsgID.Msg_Quotation_ReqMMP.name() + requesterId;
        long reqId = QuoteDataManager.getInstance().getOrAssignId(MessageKey);
        final RequestMmp requestMmp = RequestMmp.newBuilder()
                .setInstrument(contractCode)
                .setMarket(marketCode)
                .setSub(subType)
                .setFrequency(FrequencyType.FreqDefault)
                .build();
        QuoteDataManager.getInstance().putValue(MessageKey,requestMmp);
        if (AppConfig.isDebug()) {
            Logger.log(TAG, "subcribeMmp: " + MessageKey);
        }
        MessageUtils.writeMsg(os, MessageUtils.buildMsg(
                MessageUtils.buildHead(reqId, EnumMsgID.Msg_Quotation_ReqMMP),
                BaseBody.newBuilder().setMsgData(requestMmp.toByteString()).build())
        );
    }

    /**
     * Sends one dyna request per contract that has both code and market. There is no set variant
     * for dyna.
     */
    public void subscribeDynaList(String requesterId, OutputStream os, SubType subType, List<? extends BaseContractVO> contracts) throws IOException {
        for (BaseContractVO contract : contracts) {
            if(!BaseContractVO.hasCodeMarket(contract))
                continue;
            subscribeDyna(requesterId, os, subType, contract.getMarket(), contract.getCode());
        }
    }

    /**
     * Building is separate from writing, so a caller can get the message and send it another way.
     * The stored request is still registered for handleDynaResponse either way.
     */
    public BaseMsg buildDynaRequest(String requesterId, SubType subType, String marketCode, String contractCode) {
        final String messageKey = contractCode + marketCode + EnumMsgID.Msg_Quotation_ReqDyna.name() + requesterId;
        long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestDyna requestDyna = RequestDyna.newBuilder()
                .setInstrument(contractCode)
                .setMarket(marketCode)
                .setSub(subType)
                .setFrequency(FrequencyType.FreqDefault)
                .build();
        QuoteDataManager.getInstance().putValue(messageKey,requestDyna);
        if (AppConfig.isDebug()) {
            Logger.log(TAG, "subcribeDyna:" + messageKey);
        }
        return MessageUtils.buildMsg(
                MessageUtils.buildHead(reqId, EnumMsgID.Msg_Quotation_ReqDyna),
                BaseBody.newBuilder().setMsgData(requestDyna.toByteString()).build()
        );
    }

    /**
     * Builds through buildDynaRequest and writes at once, so key, id and stored request are the
     * same as in the build-only path.
     */
    public void subscribeDyna(String requesterId, OutputStream os, SubType subType, String marketCode, String contractCode) throws IOException {

        MessageUtils.writeMsg(os, buildDynaRequest(requesterId, subType, marketCode, contractCode));
    }

    /**
     * Stores the status request under a key naming the status message, and returns the message
     * without writing it.
     */
    public BaseMsg buildInstStatusRequest(String requesterId, SubType subType, String marketCode, String contractCode) {
        final String messageKey = contractCode + marketCode + EnumMsgID.Msg_Quotation_ReqInstrumentStatus.name() + requesterId;
        long reqId = QuoteDataManager.getInstance().getOrAssignId(messageKey);
        final RequestInstStatus instStatus = RequestInstStatus.newBuilder()
                .setInstrument(contractCode)
                .setMarket(marketCode)
                .setSub(subType)
                .build();
        QuoteDataManager.getInstance().putValue(messageKey,instStatus);
        return MessageUtils.buildMsg(
                MessageUtils.buildHead(reqId, EnumMsgID.Msg_Quotation_ReqInstrumentStatus),
                BaseBody.newBuilder().setMsgData(instStatus.toByteString()).build()
        );
    }

    /**
     * Writes the status request built by buildInstStatusRequest to the given stream.
     */
    public void subscribeInstStatus(String requesterId, OutputStream os, SubType subType, String marketCode, String contractCode) throws IOException {
        MessageUtils.writeMsg(os, buildInstStatusRequest(requesterId, subType, marketCode, contractCode));
    }

    /**
     * Uses the fixed request id 10 and a type list holding 0. It writes straight to the stream and
     * flushes it itself, rather than going through ConnectionManager.
     */
    public void sendLoadBalanceRequest(OutputStream os) throws IOException {
        Logger.log(TAG, "conneted loadbalance successful");
        Logger.log(TAG, "send loadbalance proto msg");
        long reqId = 10L;
        LbReq req = LbReq.newBuilder().addType(0L).build();
        BaseHead head = BaseHead.newBuilder().setReqID(reqId).setMsgID(EnumMsgID.Msg_LbReq).build();
        BaseBody body = BaseBody.newBuilder().setMsgData(req.toByteString()).build();
        BaseMsg msg = BaseMsg.newBuilder().setHead(head).setBody(body).build();
        // 4-byte length prefix followed by the serialized message
        os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
        msg.writeTo(os);
        // Without this flush a buffered stream could hold the request back, and no load-balance
        // reply would come.
        os.flush();
    }

    /**
     * The getters return the live maps held by this helper, so callers see later updates, and any
     * change a caller makes alters the cache.
     */
    public Map<String, Mmp> getMmpMap() {
        return mmpMap;
    }

    public Map<String, Dyna> getDynaMap() {
        return dynaMap;
    }
    public Map<String, StaticCodeVo> getStaticMap() {
        return staticCache;
    }
    public Map<String, Queue<Map<String, Object>>> getTickMap() {
        return tickQueues;
    }

    /**
     * The match is exact and case-sensitive against five fixed codes. A null argument gives false,
     * because equals is called on the literals.
     */
    public boolean isFuturesExchange(String brokerID) {
        return "SGE".equals(brokerID)
                || "SHFE".equals(brokerID)
                || "DCE".equals(brokerID)
                || "CFFEX".equals(brokerID)
                || "CZCE".equals(brokerID);
    }

    public InetSocketAddress resolveAddress(InputStream is) {
        return null;
    }
}
