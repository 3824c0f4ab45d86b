/*
 * Builds quote requests for one instrument and period, and folds the replies into a shared disk
 * cache. Subscribe methods first read the cached bars or indicator points. They then choose one of
 * two paths: an HTTP history fetch, or a socket request that starts after the newest cached item
 * or ends at the oldest. Each socket request is stored in QuoteDataManager under a request key
 * whose id goes into the message head, and the reply handlers fetch it back by that id to rebuild
 * the cache key. Replies are merged with the cache by time, written back and posted on RxBus, and
 * kline bars can also get TaiJi high/low and average-line values attached from their caches.
 */
package com.alrevel.quote2.kline;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.DateFormatter;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.bridge.AppStateManager;
import com.alrevel.quote2.api.QuoteApi;
import com.alrevel.quote2.config.CacheConfig;
import com.alrevel.quote2.data.AvgLineKLines;
import com.alrevel.quote2.data.HLIndicatKLines;
import com.alrevel.quote2.data.KLineRequest;
import com.alrevel.quote2.data.KlineIndicatHolder;
import com.alrevel.quote2.model.AvgLineIndicatData;
import com.alrevel.quote2.model.HLIndicatData;
import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.KlineIndicatData;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.quote2.utils.MessageUtils;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import quote.KlineOuterClass;
import quote.Klineindicat;
import quote.Service;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Builds kline and indicator requests, merges their replies into CacheManager by time, and posts the
 * merged lists on RxBus.
 */
public class KlineHelper {
    private String logTag = KlineHelper.class.getSimpleName();
    /**
     * Negative values sent in the protobuf limits field. SMALL_LIMIT is used for HTTP history
     * pages and indicator requests, and LARGE_LIMIT for the SubOn kline subscription sent once
     * cached history is current.
     */
    public static final int SMALL_LIMIT = -200;
    public static final int LARGE_LIMIT = -1500;
    public static final long ZERO_TIME = 0;
    /**
     * End bound for open-ended history and indicator requests, and the fallback end in
     * subscribeKlineFront when no static record supplies a trading day.
     */
    public static final long MAX_END_TIME = 6000000000L;
    /**
     * One cache shared by every method here. Bar lists live under "cache_kline"+code+period
     * number, and indicator lists under their own prefix plus the indicator type name. Readers and
     * writers must build identical keys or they will miss each other's data.
     */
    private CacheManager dataCache = CacheManager.getInstance(AppConfig.getContext());
    private Calendar calendar = Calendar.getInstance(Locale.CHINESE);


    /**
     * K线数据
     * <p>
     * 处理流程
     * 1，从缓存中取出缓存数据，如果有数据获取最后一条的时间截
     * 2，如果有数据将新数据进行合并，如果没有数据直接显示
     * 3，发送通知
     */
    public void onKlineReply(RaltarelBaseProto.BaseHead head, RaltarelBaseProto.BaseMsg message) throws InvalidProtocolBufferException {
        // An unparsable body throws InvalidProtocolBufferException out of this handler before
        // anything is read from or written to the cache.
        Service.ResponseKline responseKline = Service.ResponseKline.parseFrom(message.getBody().getMsgData());
        // The reply carries no instrument, market or period of its own. So the request stored in
        // QuoteDataManager for this head's request id is fetched back and cast to RequestKline to
        // rebuild the code and period.
        Service.RequestKline request = (Service.RequestKline) QuoteDataManager.getInstance().getValue(head.getReqID());
        // A missing stored request or an empty reply falls to the logging branch, so an empty push
        // never rewrites the cache or posts an event.
        if (request != null && responseKline.getKlineDataCount() > 0) {
            List<KlineOuterClass.Kline> klineDataList = responseKline.getKlineDataList();
            Service.PeriodType period = request.getPeriod();
            String code = request.getInstrument() + "." + request.getMarket();
            // Bars cached earlier for this code and period, or null when nothing was stored;
            // mergeKlines treats the last entry as the newest bar.
            ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + period.getNumber());

            List<KLineData> klines = mergeKlines(klineDataList, cached, period);

            if (klines != null && klines.size() > 0) {
                KLineRequest kLineRequest = new KLineRequest(code, period);
                // TaiJi high/low and average-line values are attached from their caches before
                // posting. As a result, the event and the cache write below both carry them;
                // attachIndicats changes the KLineData objects in place.
                klines = attachIndicats(klines, code, period.getNumber());
                kLineRequest.setKlines(klines);
                RxBus.getInstance().post(kLineRequest);

                // The merged list replaces the cached one as a whole; the next reply or subscribe
                // call for this series merges against or starts from it.
                dataCache.put("cache_kline" + code + period.getNumber(), klines, 259200);
                if (AppConfig.isDebug()) {
                    Logger.debug(logTag, "new historykline come, need persistent totalcount:" + klines.size());
                }
            }
        } else {
            // Distinguishes the two failure cases in the log: no stored request for the id, or a
            // request whose reply held no bars.
            if (request == null) {
                Logger.debug(logTag, "request is null," + responseKline.toString());
            } else {
                Logger.debug(logTag, request.toString() + "," + responseKline.toString());
            }
        }
    }

    /**
     * K 线指标 数据
     */
    public void onKlineIndicatReply(RaltarelBaseProto.BaseHead head, RaltarelBaseProto.BaseMsg message) throws InvalidProtocolBufferException {
        // Same flow as onKlineReply, but for kline indicator points; an unparsable body throws
        // before any cache access.
        Service.ResponseKlineIndicat responseKlineIndicat = Service.ResponseKlineIndicat.parseFrom(message.getBody().getMsgData());
        // The stored RequestKlineIndicat supplies the indicator type as well as code and period,
        // because the type name is part of the cache key.
        Service.RequestKlineIndicat request = (Service.RequestKlineIndicat) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (request != null && responseKlineIndicat.getIndicatDataCount() > 0) {
            List<Klineindicat.KlineIndicat> indicatDataList = responseKlineIndicat.getIndicatDataList();
            Service.PeriodType period = request.getPeriod();
            String code = request.getInstrument() + "." + request.getMarket();
            Klineindicat.KlineIndicatType indicatType = request.getIndicatType();
            // Each indicator type has its own cache entry per code and period, so points of
            // different types are never merged together.
            ArrayList<KlineIndicatData> indicatDatas = (ArrayList<KlineIndicatData>) dataCache.getAsObject("cache_kline_indicat" + code + period.getNumber() + indicatType.name());

            // Time-ordered merge of the reply into the cached points; items with equal times take
            // the reply's values.
            List<KlineIndicatData> klines = mergeKlineIndicats(indicatDataList, indicatDatas);

            if (klines != null && klines.size() > 0) {
                // The cache is written before posting here, the reverse of onKlineReply. No TaiJi
                // attachment happens because the event holds indicator points, not bars.
                dataCache.put("cache_kline_indicat" + code + period.getNumber() + request.getIndicatType().name(), klines, 259200);
                KlineIndicatHolder kLineRequest = new KlineIndicatHolder(klines);
                RxBus.getInstance().post(kLineRequest);

                // When the reply holds exactly one item, that raw protobuf item is also posted on
                // its own in a ValueEvent, in addition to the full merged holder posted above.
                if (indicatDataList.size() == 1) {
                    RxBus.getInstance().post(new ValueEvent(16392, indicatDataList.get(0)));
                }
                if (AppConfig.isDebug()) {
                    Logger.debug(logTag, "new klineIndicat come, need persistent totalcount:" + klines.size());
                }
            }
        } else {
            if (request == null) {
                Logger.debug(logTag, "request is null," + responseKlineIndicat.toString());
            } else {
                Logger.debug(logTag, request.toString() + "," + responseKlineIndicat.toString());
            }

        }
    }

    /**
     * HL 指标
     */
    public void onIndicatHLReply(RaltarelBaseProto.BaseHead head, RaltarelBaseProto.BaseMsg message) throws InvalidProtocolBufferException {
        // Handler for high/low indicator replies; the flow matches onKlineIndicatReply, with its
        // own cache prefix.
        Service.ResponseIndicatHL responseIndicatHL = Service.ResponseIndicatHL.parseFrom(message.getBody().getMsgData());
        Service.RequestIndicatHL request = (Service.RequestIndicatHL) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (request != null && responseIndicatHL.getIndicatdataCount() > 0) {
            List<Klineindicat.IndicatHL> indicatDataList = responseIndicatHL.getIndicatdataList();
            Service.PeriodType period = request.getPeriod();
            String code = request.getInstrument() + "." + request.getMarket();
            Klineindicat.KlineIndicatType indicatType = request.getIndicatType();
            // HL points are cached under "cache_kline_indicathl" plus code, period number and type
            // name, the same key attachIndicats reads for TaiJi.
            ArrayList<HLIndicatData> indicatDatas = (ArrayList<HLIndicatData>) dataCache.getAsObject("cache_kline_indicathl" + code + period.getNumber() + indicatType.name());

            //刷新缓存中已订阅的K线指标
            List<HLIndicatData> klines = mergeIndicatHLs(indicatDataList, indicatDatas);

            if (klines != null && klines.size() > 0) {
                // The HL list must be stored before attachIndicats runs two lines below, because
                // attachIndicats reads the TaiJi HL cache. For a non-TaiJi type the new points are
                // cached under their own key but not attached.
                dataCache.put("cache_kline_indicathl" + code + period.getNumber() + request.getIndicatType().name(), klines, 259200);
                // The bars come from the kline cache, not from this reply. If none are cached,
                // attachIndicats returns the null unchanged, and the event carries null bars.
                ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + period.getNumber());
                // The posted event pairs the merged HL points with the cached bars after
                // attachment, so listeners get both in one object.
                HLIndicatKLines hlIndicatKLines = new HLIndicatKLines(klines, attachIndicats(cached, code, period.getNumber()));
                RxBus.getInstance().post(hlIndicatKLines);

                if (AppConfig.isDebug()) {
                    Logger.debug(logTag, "new klineIndicat come, need persistent totalcount:" + klines.size());
                }
            }
        } else {
            if (request == null) {
                Logger.debug(logTag, "request is null," + responseIndicatHL.toString());
            } else {
                Logger.debug(logTag, request.toString() + "," + responseIndicatHL.toString());
            }
        }
    }

    /**
     * avgLine指标
     */
    public void onAvgLineReply(RaltarelBaseProto.BaseHead head, RaltarelBaseProto.BaseMsg message) throws InvalidProtocolBufferException {
        // Handler for average-line replies; it follows onIndicatHLReply step for step, with the
        // "cache_kline_indicat_avgline" prefix.
        Service.ResponseIndicatAvgLine responseIndicatAvgLine = Service.ResponseIndicatAvgLine.parseFrom(message.getBody().getMsgData());
        Service.RequestIndicatAvgLine request = (Service.RequestIndicatAvgLine) QuoteDataManager.getInstance().getValue(head.getReqID());
        if (request != null && responseIndicatAvgLine.getIndicatdataCount() > 0) {
            List<Klineindicat.IndicatAvgLine> indicatDataList = responseIndicatAvgLine.getIndicatdataList();
            Service.PeriodType period = request.getPeriod();
            String code = request.getInstrument() + "." + request.getMarket();
            Klineindicat.KlineIndicatType indicatType = request.getIndicatType();
            ArrayList<AvgLineIndicatData> indicatDatas = (ArrayList<AvgLineIndicatData>) dataCache.getAsObject("cache_kline_indicat_avgline" + code + period.getNumber() + indicatType.name());

            //刷新缓存中已订阅的K线指标
            List<AvgLineIndicatData> klines = mergeAvgLines(indicatDataList, indicatDatas);

            if (klines != null && klines.size() > 0) {
                // Stored before attachIndicats reads the TaiJi average-line cache below, so the
                // new values reach the bars when the type is TaiJi.
                dataCache.put("cache_kline_indicat_avgline" + code + period.getNumber() + request.getIndicatType().name(), klines, 259200);
                ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + period.getNumber());
                // Bars are taken from the kline cache; with no cached bars the event carries null,
                // since attachIndicats returns its null input unchanged.
                AvgLineKLines hlIndicatKLines = new AvgLineKLines(klines, attachIndicats(cached, code, period.getNumber()));
                RxBus.getInstance().post(hlIndicatKLines);

                if (AppConfig.isDebug()) {
                    Logger.debug(logTag, "new klineIndicat come, need persistent totalcount:" + klines.size());
                }
            }
        } else {
            if (request == null) {
                Logger.debug(logTag, "request is null," + responseIndicatAvgLine.toString());
            } else {
                Logger.debug(logTag, request.toString() + "," + responseIndicatAvgLine.toString());
            }

        }
    }

    /**
     * 合并kline 与缓存中的 kline
     */
    public List<KLineData> mergeKlines(List<KlineOuterClass.Kline> klines, List<KLineData> cached, Service.PeriodType periodType) {
        // The result starts as a copy of the cached list, so the cached ArrayList itself is not
        // modified, though its KLineData objects are shared. The 1000 is only the initial
        // capacity.
        List<KLineData> merged = new ArrayList<>(1000);
        try {
            // offset walks the incoming bars one by one in the loop below.
            int offset = 0;
            if (cached != null) {
                merged.addAll(cached);
            }

            // With nothing cached, every incoming bar is converted in reply order, with no time
            // check and no removal of duplicates.
            if (merged.size() == 0) {
                for (int i = 0; i < klines.size(); i++) {
                    merged.add(new KLineData().pbToVo(klines.get(i)));
                }
            } else {
                // Every incoming bar is compared with the cached newest bar. lastKline and
                // lastTime stay fixed even after new bars are appended, so comparisons never move
                // on to the appended bars.
                int lastKline = merged.size() - 1;
                long lastTime = merged.get(lastKline).getTime();
                String timeByPeriod = null;

                // For week and month periods, the cached newest bar is keyed by "yyyy-ww" or
                // "yyyy-MM" of its time times 1000. A newer bar in the same week or month then
                // replaces it instead of adding a second bar for that period.
                if (periodType == Service.PeriodType.Week) {
                    timeByPeriod = DateFormatter.getInstance().format("yyyy-ww", lastTime * 1000L);
                } else if (periodType == Service.PeriodType.Month) {
                    timeByPeriod = DateFormatter.getInstance().format("yyyy-MM", lastTime * 1000L);
                }
                // Example for a minute period, with cached last time 100 and incoming times 90,
                // 100, 160: 90 is logged and skipped, 100 replaces the cached last bar, and 160 is
                // appended. The result is the cache with a fresh last entry followed by 160.
                while (offset < klines.size()) {
                    KlineOuterClass.Kline kline = klines.get(offset);

                    long currTime = kline.getTime();
                    // Bars older than the cached newest bar are dropped, since this merge only
                    // extends the tail.
                    if (currTime < lastTime) {
                        Logger.debug(logTag, "忽略 currtime=" + currTime + ",lasttime=" + lastTime);
                    } else if (currTime > lastTime) {
                        KLineData vo = new KLineData().pbToVo(kline);

                        if (timeByPeriod != null) {
                            String innerTimeByPeriod = null;
                            if (periodType == Service.PeriodType.Week) {
                                innerTimeByPeriod = DateFormatter.getInstance().format("yyyy-ww", currTime * 1000L);
                            } else if (periodType == Service.PeriodType.Month) {
                                innerTimeByPeriod = DateFormatter.getInstance().format("yyyy-MM", currTime * 1000L);
                            }
                            // For a week period with two incoming bars both newer than the cached
                            // last bar and in its week, each one overwrites index lastKline in
                            // turn, so the later one is kept.
                            if (timeByPeriod.equals(innerTimeByPeriod)) {
                                merged.set(lastKline, vo);
                                Logger.debug(logTag, "replace kline same week or month time=" + lastTime + ",timeByPeriod" + innerTimeByPeriod);
                            } else {
                                merged.add(vo);
                            }
                        } else {
                            merged.add(vo);
                        }

                    } else {
                        // Equal time: the incoming bar replaces the cached newest bar, which is
                        // how a still-forming bar gets its latest values.
                        KLineData vo = new KLineData().pbToVo(kline);
                        Logger.debug(logTag, "replace kline same time=" + lastTime);
                        merged.set(lastKline, vo);
                    }
                    offset++;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        return merged;
    }

    /**
     * 合并 kline指标 与缓存中的 kline指标
     */
    public List<KlineIndicatData> mergeKlineIndicats(List<Klineindicat.KlineIndicat> indicats, List<KlineIndicatData> cached) {
        // Two-pointer merge of two lists that must both be ascending by time for the result to be
        // ordered. offsetc walks the cache, offsetk walks the reply, and each pass takes the item
        // with the smaller time.
        List<KlineIndicatData> merged = new ArrayList<>(1000);
        try {
            // A null cache skips the merge and converts the reply in order; a non-null but empty
            // cache goes through the loop with hasC false from the start.
            if (cached != null) {
                boolean hasC = cached.size() > 0;
                boolean hasK = indicats.size() > 0;
                int offsetc = 0;
                int offsetk = 0;
                // Example: cached times 1, 3, 5 and reply times 3, 4. Step one takes cached 1.
                // Step two finds 3 equal to 3 and takes the reply's values once. Step three takes
                // reply 4 because 5 is larger. The reply is then used up, so cached 5 is copied,
                // giving 1, 3, 4, 5.
                while (hasC || hasK) {
                    // Once the reply is used up, the rest of the cache is copied in one step and
                    // the method returns from inside the loop.
                    if (hasC == true && hasK != true) {
                        merged.addAll(cached.subList(offsetc, cached.size()));
                        return merged;
                    }
                    // Cache used up: reply items are converted one per pass until hasK turns
                    // false.
                    if (hasC != true && hasK == true) {
                        merged.add(new KlineIndicatData().pbToVo(indicats.get(offsetk)));
                        offsetk++;

                    } else {
                        KlineIndicatData hlIndicatData = cached.get(offsetc);
                        Klineindicat.KlineIndicat klineindicat = indicats.get(offsetk);
                        // A newer cached item means the reply item comes first in time, so it is
                        // converted and added; the cached item waits for the next pass.
                        if (hlIndicatData.getTime() > klineindicat.getTime()) {
                            merged.add(new KlineIndicatData().pbToVo(indicats.get(offsetk)));
                            offsetk++;
                        } else if (hlIndicatData.getTime() < klineindicat.getTime()) {
                            merged.add(cached.get(offsetc));
                            offsetc++;
                        } else {
                            // Equal times keep a single entry: pbToVo is called on the cached
                            // object with the reply item, and its return value is added, so the
                            // reply's data wins for that timestamp.
                            merged.add(cached.get(offsetc).pbToVo(klineindicat));
                            offsetc++;
                            offsetk++;
                        }
                    }

                    // Flags are recomputed after every step. The loop ends once both sides are
                    // exhausted, so a non-null empty cache plus an empty reply returns an empty
                    // list.
                    hasC = offsetc < cached.size();
                    hasK = offsetk < indicats.size();

                }
            } else {
                for (int i = 0; i < indicats.size(); i++) {
                    merged.add(new KlineIndicatData().pbToVo(indicats.get(i)));
                }
            }
        } catch (Exception e) {
            // Failures are printed and the items merged so far are returned.
            ThrowableExtension.printStackTrace(e);
        }


        return merged;
    }

    /**
     * 合并 hllline 与缓存中的 hlline
     */
    public List<HLIndicatData> mergeIndicatHLs(List<Klineindicat.IndicatHL> indicats, List<HLIndicatData> cached) {
        // Same two-pointer time merge as mergeKlineIndicats, for high/low points; both lists must
        // be ascending by time.
        List<HLIndicatData> merged = new ArrayList<>(1000);

        try {
            if (cached != null) {
                boolean hasC = cached.size() > 0;
                boolean hasK = indicats.size() > 0;
                int offsetc = 0;
                int offsetk = 0;
                // Example: cached times 10, 20 and reply times 5, 20, 30. Reply 5 is added first,
                // then the two 20s collapse into one entry with the reply's values. The cache is
                // then used up, so reply 30 is converted, giving 5, 20, 30.
                while (hasC || hasK) {
                    // Remaining cached points are copied and the method returns at once when the
                    // reply runs out.
                    if (hasC == true && hasK != true) {
                        merged.addAll(cached.subList(offsetc, cached.size()));
                        return merged;
                    }
                    if (hasC != true && hasK == true) {
                        merged.add(new HLIndicatData().pbToVo(indicats.get(offsetk)));
                        offsetk++;

                    } else {
                        HLIndicatData hlIndicatData = cached.get(offsetc);
                        Klineindicat.IndicatHL klineindicat = indicats.get(offsetk);
                        if (hlIndicatData.getTime() > klineindicat.getTime()) {
                            merged.add(new HLIndicatData().pbToVo(indicats.get(offsetk)));
                            offsetk++;
                        } else if (hlIndicatData.getTime() < klineindicat.getTime()) {
                            merged.add(cached.get(offsetc));
                            offsetc++;
                        } else {
                            // Equal timestamps: the cached object's pbToVo with the reply point
                            // supplies the single merged entry.
                            merged.add(cached.get(offsetc).pbToVo(klineindicat));
                            offsetc++;
                            offsetk++;
                        }
                    }

                    hasC = offsetc < cached.size();
                    hasK = offsetk < indicats.size();

                }
            } else {
                // With a null cache the reply points are converted in their given order.
                for (int i = 0; i < indicats.size(); i++) {
                    merged.add(new HLIndicatData().pbToVo(indicats.get(i)));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        return merged;
    }

    /**
     * 合并 AvgLine 与缓存中的 AvgLineData
     */
    public List<AvgLineIndicatData> mergeAvgLines(List<Klineindicat.IndicatAvgLine> indicats, List<AvgLineIndicatData> cached) {
        // Same two-pointer time merge again, for average-line points; a failure part way returns
        // what was merged before it.
        List<AvgLineIndicatData> merged = new ArrayList<>(1000);

        try {
            if (cached != null) {
                boolean hasC = cached.size() > 0;
                boolean hasK = indicats.size() > 0;
                int offsetc = 0;
                int offsetk = 0;
                // Example: cached times 1, 2 and an empty reply. hasK starts false, so the first
                // pass copies both cached points and returns them.
                while (hasC || hasK) {
                    if (hasC == true && hasK != true) {
                        merged.addAll(cached.subList(offsetc, cached.size()));
                        return merged;
                    }
                    if (hasC != true && hasK == true) {
                        merged.add(new AvgLineIndicatData().pbToVo(indicats.get(offsetk)));
                        offsetk++;

                    } else {
                        AvgLineIndicatData hlIndicatData = cached.get(offsetc);
                        Klineindicat.IndicatAvgLine klineindicat = indicats.get(offsetk);
                        if (hlIndicatData.getTime() > klineindicat.getTime()) {
                            merged.add(new AvgLineIndicatData().pbToVo(indicats.get(offsetk)));
                            offsetk++;
                        } else if (hlIndicatData.getTime() < klineindicat.getTime()) {
                            merged.add(cached.get(offsetc));
                            offsetc++;
                        } else {
                            // Equal timestamps yield one entry built by the cached object's pbToVo
                            // with the reply point.
                            merged.add(cached.get(offsetc).pbToVo(klineindicat));
                            offsetc++;
                            offsetk++;
                        }
                    }

                    hasC = offsetc < cached.size();
                    hasK = offsetk < indicats.size();

                }
            } else {
                // Null cache: reply points are converted in order.
                for (int i = 0; i < indicats.size(); i++) {
                    merged.add(new AvgLineIndicatData().pbToVo(indicats.get(i)));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        return merged;
    }


    /**
     * 将缓存中 TaiJi 的 hl 指标与 avgline 指标按时间附加到 klines 上
     */
    public List<KLineData> attachIndicats(List<KLineData> klines, String code, int preiodNum) {
        // Null or empty input is returned as is, which the HL and average-line handlers pass
        // straight into their events.
        if (klines == null || klines.size() == 0) {
            return klines;
        }
        Klineindicat.KlineIndicatType indicatType;
        int offsetk;


        //hl 缓存处理
        indicatType = Klineindicat.KlineIndicatType.TaiJi;
        ArrayList<HLIndicatData> caches = (ArrayList<HLIndicatData>) dataCache.getAsObject("cache_kline_indicathl" + code + preiodNum + indicatType.name());
        if (caches != null) { //主缓存k线 与 cache hlindicat合并

            // offsetk keeps the index of the last matched HL point, so each later bar's scan
            // starts there instead of at 0. This saves work only when both lists are ascending by
            // time, and a bar with no match scans to the end.
            offsetk = 0;
            for (int j = 0; j < klines.size(); j++) {
                for (int i = offsetk; i < caches.size(); i++) {
                    long cacTime = caches.get(i).getTime();
                    long klineTime = klines.get(j).getTime();
                    if (cacTime == klineTime) {
                        offsetk = i;
                        klines.get(j).setUpdown(new KLineData.UPDOWN(caches.get(i).getUpLine(), caches.get(i).getBottomLine()));
                        break;
                    }
                }
                // A bar with no matching HL point and no pair of its own takes the previous bar's
                // pair, carrying the last known levels forward. The first bar is never filled this
                // way. Example: bars at 10, 20, 30 and HL points at 10 and 30 give bar 20 the pair
                // of bar 10.
                if (klines.get(j).getUpdown() == null && j != 0) {
                    klines.get(j).setUpdown(klines.get(j - 1).getUpdown());
                }
            }
        }

        //avgline 缓存处理
        indicatType = Klineindicat.KlineIndicatType.TaiJi;
        // Average-line values come from the TaiJi average-line cache with the same key layout as
        // the HL cache.
        ArrayList<AvgLineIndicatData> avgCaches = (ArrayList<AvgLineIndicatData>) dataCache.getAsObject("cache_kline_indicat_avgline" + code + preiodNum + indicatType.name());
        if (avgCaches != null) { //主缓存k线 与 cache avglineindicat合并

            // Matched the same way as the HL points, by equal time with a moving start index. A
            // bar without a match keeps whatever average line it already had; nothing is carried
            // forward.
            offsetk = 0;
            for (int j = 0; j < klines.size(); j++) {
                for (int i = offsetk; i < avgCaches.size(); i++) {
                    long cacTime = avgCaches.get(i).getTime();
                    long klineTime = klines.get(j).getTime();
                    if (cacTime == klineTime) {
                        offsetk = i;
                        klines.get(j).setAvgLine(new KLineData.AvgLine(avgCaches.get(i).getValue()));
                        break;
                    }
                }
                KLineData.AvgLine avgLine = klines.get(j).getAvgLine();
            }
        }
        // The list given in is returned; its bars were changed in place, including bars that are
        // also held in the cache.
        return klines;
    }

    /**
     * 无限获取历史数据专用于向下
     *
     * @param klines     新获取的klines
     * @param cached     已缓存的klines
     * @param periodType 当前周期
     */
    public List<KLineData> mergeKlinesAtHead(List<KlineOuterClass.Kline> klines, List<KLineData> cached, Service.PeriodType periodType) {
        // Counterpart of mergeKlines for older pages. The cache is copied, and incoming bars are
        // inserted at the front instead of appended at the tail.
        List<KLineData> merged = new ArrayList<>(1000);

        try {
            int offset = 0;
            if (cached != null) {

                merged.addAll(cached);
            }


            // With nothing cached, incoming bars are converted in reply order.
            if (merged.size() == 0) {
                for (int i = 0; i < klines.size(); i++) {
                    merged.add(new KLineData().pbToVo(klines.get(i)));
                }
            } else {

                // firstTime is the oldest cached bar; offset stays 0 throughout. Week and month
                // keys are taken from this bar.
                long firstTime = merged.get(offset).getTime();
                String timeByPeriod = null;

                if (periodType == Service.PeriodType.Week) {
                    timeByPeriod = DateFormatter.getInstance().format("yyyy-ww", firstTime * 1000L);
                } else if (periodType == Service.PeriodType.Month) {
                    timeByPeriod = DateFormatter.getInstance().format("yyyy-MM", firstTime * 1000L);
                }
                // Walking the reply from its end inserts each older bar at index 0 in turn. For an
                // ascending reply, the front therefore stays ascending. Example for a minute
                // period, with cached first time 100 and incoming 40, 70, 100: 100 replaces index
                // 0, then 70 and 40 are inserted, giving 40, 70, 100 and then the rest of the
                // cache.
                for (int i = klines.size() - 1; i >= 0; i--) {
                    KlineOuterClass.Kline kline = klines.get(i);
                    long currTime = kline.getTime();
                    // Bars newer than the oldest cached bar are logged and skipped; this merge
                    // only extends the head.
                    if (currTime > firstTime) {
                        Logger.debug(logTag, "忽略 currtime=" + currTime + ",lasttime=" + firstTime);
                        continue;
                    } else if (currTime < firstTime) {
                        KLineData vo = new KLineData().pbToVo(kline);

                        if (timeByPeriod != null) {
                            String innerTimeByPeriod = null;
                            if (periodType == Service.PeriodType.Week) {
                                innerTimeByPeriod = DateFormatter.getInstance().format("yyyy-ww", currTime * 1000L);
                            } else if (periodType == Service.PeriodType.Month) {
                                innerTimeByPeriod = DateFormatter.getInstance().format("yyyy-MM", currTime * 1000L);
                            }
                            // Same week or month key as the cached oldest bar: the bar now at
                            // index 0 is overwritten instead of a new one being inserted. After an
                            // earlier insertion, index 0 holds that inserted bar.
                            if (timeByPeriod.equals(innerTimeByPeriod)) {
                                merged.set(0, vo);
                                Logger.debug(logTag, "replace kline same week or month time=" + firstTime + ",timeByPeriod" + innerTimeByPeriod);
                            } else {
                                merged.add(0, vo);
                            }
                        } else {
                            merged.add(0, vo);
                        }


                    } else {
                        KLineData vo = new KLineData().pbToVo(kline);
                        Logger.debug(logTag, "replace kline same time=" + firstTime);
                        merged.set(0, vo);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }


        return merged;
    }

    /**********************************************************************请求部分***********************************************************************/


    /**
     * 全自动订阅代码K线历史
     *
     * @param scope      页面id
     * @param market
     * @param instrument
     */
    public void subscribeKlineHistory(String from, Service.PeriodType periodType, int scope, String market, String instrument) {
        // Code is built as instrument.market, matching the code the reply handlers rebuild from
        // the stored request.
        String code = instrument + "." + market;
        ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + periodType.getNumber());
        // Indicator requests go out first, each based on its own cache, with types taken from page
        // state for this instrument, period and scope. The HL type drives both the HL and the
        // average-line requests.
        Klineindicat.KlineIndicatType klineIndicatType = AppStateManager.getInstance().getKlineIndicatType(instrument, periodType, scope);
        if (klineIndicatType != null) {
            subscribeKlineIndicat(from, periodType, klineIndicatType, market, instrument);
        }
        Klineindicat.KlineIndicatType indicatType = AppStateManager.getInstance().getHLIndicatType(instrument, periodType, scope);
        if (indicatType != null) {
            subscribeIndicatHL(from, periodType, indicatType, market, instrument);
            subscribeAvgLine(from, periodType, indicatType, market, instrument);
        }

        // Trading day from the cached static record, or 0 when none exists. With 0, the condition
        // below always fails, so cached bars then lead to the HTTP path.
        long tradingDay = 0;
        StaticCodeVo codeVo = QuoteDataManager.getInstance().getStaticStore().getCachedStaticStatistic(market, instrument);
        if (codeVo != null) {
            tradingDay = codeVo.getTradingDay();
        }
        try {
            if (cached != null && cached.size() != 0) {
                long endtime = cached.get(cached.size() - 1).getTime();
                long tradingday = cached.get(cached.size() - 1).getTradingDay();
                Logger.debug(logTag, "subcribeHistoryKline begintime=" + endtime);
                Logger.debug(logTag, "cached klinedata is usable peridType[" + periodType.getNumber() + "]");

                // The cache counts as current when the trading day is known and either the newest
                // bar's time or its trading day has reached it. Then only a SubOn socket request
                // is sent; otherwise a history page is fetched over HTTP first.
                if (tradingDay != 0 && (endtime >= tradingDay || tradingday >= tradingDay)) {
                    // Week and month bars restart from the newest bar's trading day rather than
                    // from its time.
                    if (periodType == Service.PeriodType.Month || periodType == Service.PeriodType.Week) {
                        endtime = tradingday;
                    }

                    //实时订阅
                    String reqKey = code + EnumMsgID.Msg_Quotation_ReqKline.name() + periodType.getNumber() + from;

                    Logger.debug(logTag, "subcribeKlineHistory() subcribeKline reqKey:" + reqKey);

                    long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

                    // No end time, the large negative limit and SubOn: an open-ended request
                    // starting at the newest cached bar.
                    final Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                            .setBegintime(endtime)
                            .clearEndtime()
                            .setLimits(LARGE_LIMIT)
                            .setMarket(market)
                            .setPeriod(periodType)
                            .setSub(Service.SubType.SubOn)
                            .setFrequency(Service.FrequencyType.OnceIn2Second)
                            .setInstrument(instrument)
                            .build();

                    // Stored before the writer is queued, so onKlineReply can resolve replies
                    // carrying this id back to this request.
                    QuoteDataManager.getInstance().putValue(reqKey, requestKline);

                    // The writer is queued on ConnectionManager and, when called with the stream,
                    // writes a 4-byte size from intToBytes followed by the serialized message, so
                    // each message can be delimited; flush then pushes the queue.
                    ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
                        @Override
                        public void write(OutputStream os) throws IOException {
                            RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqKline);
                            RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(requestKline.toByteString()).build();
                            RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                            os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                            msg.writeTo(os);
                        }
                    });
                    ConnectionManager.getInstance().flush();
                } else {
                    //通过http请求历史数据 --- 或者缓存的klines里面没有最新交易日请求数据
                    Logger.debug(logTag, "subcribeHistoryKline getKlineHistory");

                    // Begins at the newest cached time floored to a minute, so the page reaches
                    // back to the cached last bar and mergeKlines can replace or extend it.
                    Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                            .setBegintime(MessageUtils.floorToMinute(endtime))
                            .setEndtime(MessageUtils.ceilToMinute(MAX_END_TIME))
                            .setLimits(SMALL_LIMIT)
                            .setMarket(market)
                            .setPeriod(periodType)
                            .setSub(Service.SubType.SubOn)
                            .setFrequency(Service.FrequencyType.OnceIn2Second)
                            .setInstrument(instrument)
                            .build();

                    //在获取kline历史后订阅
                    fetchKlineHistory(from, requestKline, klineIndicatType, tradingDay);
                }

            } else {
                Logger.debug(logTag, "subcribeHistoryKline have no history");

                // No begin time is set; only the end bound and the small negative limit define the
                // page.
                Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                        .setEndtime(MessageUtils.ceilToMinute(MAX_END_TIME))
                        .setLimits(SMALL_LIMIT)
                        .setMarket(market)
                        .setPeriod(periodType)
                        .setFrequency(Service.FrequencyType.OnceIn2Second)
                        .setSub(Service.SubType.SubOn)
                        .setInstrument(instrument)
                        .build();

                fetchKlineHistory(from, requestKline, klineIndicatType, tradingDay);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 按指定指标类型全自动订阅代码K线历史
     *
     * @param scope      页面id
     * @param market
     * @param instrument
     */
    public void subscribeKlineHistoryWith(String from, Service.PeriodType periodType, int scope, String market, String instrument, Klineindicat.KlineIndicatType klineIndicatType) {
        String code = instrument + "." + market;
        ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + periodType.getNumber());
        // The caller's type drives all three indicator requests instead of the page state; the
        // rest follows subscribeKlineHistory.
        if (klineIndicatType != null) {
            subscribeKlineIndicat(from, periodType, klineIndicatType, market, instrument);
            subscribeIndicatHL(from, periodType, klineIndicatType, market, instrument);
            subscribeAvgLine(from, periodType, klineIndicatType, market, instrument);
        }

        long tradingDay = 0;
        StaticCodeVo codeVo = QuoteDataManager.getInstance().getStaticStore().getCachedStaticStatistic(market, instrument);
        if (codeVo != null) {
            tradingDay = codeVo.getTradingDay();
        }

        try {
            if (cached != null && cached.size() != 0) {
                long endtime = cached.get(cached.size() - 1).getTime();
                long tradingday = cached.get(cached.size() - 1).getTradingDay();
                Logger.debug(logTag, "subcribeHistoryKline begintime=" + endtime);
                Logger.debug(logTag, "cached klinedata is usable peridType[" + periodType.getNumber() + "]");

                // Same currency test as in subscribeKlineHistory: a known trading day reached by
                // the newest bar's time or trading day.
                if (tradingDay != 0 && (endtime >= tradingDay || tradingday >= tradingDay)) {
                    if (periodType == Service.PeriodType.Month || periodType == Service.PeriodType.Week) {
                        endtime = tradingday;
                    }
                    // Same key layout as the other kline paths, so this request replaces any
                    // stored one for this code, period and caller.
                    String reqKey = code + EnumMsgID.Msg_Quotation_ReqKline.name() + periodType.getNumber() + from;

                    Logger.debug(logTag, "subcribeKlineHistory() subcribeKline reqKey:" + reqKey);

                    long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

                    final Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                            .setBegintime(endtime)
                            .clearEndtime()
                            .setLimits(LARGE_LIMIT)
                            .setMarket(market)
                            .setPeriod(periodType)
                            .setSub(Service.SubType.SubOn)
                            .setFrequency(Service.FrequencyType.OnceIn2Second)
                            .setInstrument(instrument)
                            .build();

                    QuoteDataManager.getInstance().putValue(reqKey, requestKline);

                    ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
                        @Override
                        public void write(OutputStream os) throws IOException {
                            RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqKline);
                            RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(requestKline.toByteString()).build();
                            RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                            os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                            msg.writeTo(os);
                        }
                    });
                    ConnectionManager.getInstance().flush();
                } else {
                    // Not current: fetch a page from the newest cached time floored to a minute,
                    // then subscribe after merging.
                    Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                            .setBegintime(MessageUtils.floorToMinute(endtime))
                            .setEndtime(MessageUtils.ceilToMinute(MAX_END_TIME))
                            .setLimits(SMALL_LIMIT)
                            .setMarket(market)
                            .setPeriod(periodType)
                            .setSub(Service.SubType.SubOn)
                            .setFrequency(Service.FrequencyType.OnceIn2Second)
                            .setInstrument(instrument)
                            .build();

                    fetchKlineHistory(from, requestKline, klineIndicatType, tradingDay);
                }

            } else {
                Logger.debug(logTag, "subcribeHistoryKline have no history");

                Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                        .setEndtime(MessageUtils.ceilToMinute(MAX_END_TIME))
                        .setLimits(SMALL_LIMIT)
                        .setMarket(market)
                        .setPeriod(periodType)
                        .setSub(Service.SubType.SubOn)
                        .setFrequency(Service.FrequencyType.OnceIn2Second)
                        .setInstrument(instrument)
                        .build();

                // With no cached bars, only the end bound and limit are set, and fetchKlineHistory
                // subscribes afterwards.
                fetchKlineHistory(from, requestKline, klineIndicatType, tradingDay);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 订阅K 线指标
     *
     * @param scope      页面id
     * @param market
     * @param instrument
     */
    public void subscribeKlineIndicats(String from, Service.PeriodType periodType, int scope, final String market, final String instrument) {
        // Nothing is sent when the page state gives no kline indicator type for this instrument,
        // period and scope.
        final Klineindicat.KlineIndicatType indicatType = AppStateManager.getInstance().getKlineIndicatType(instrument, periodType, scope);
        if (indicatType != null) {
            subscribeKlineIndicat(from, periodType, indicatType, market, instrument);
        }
    }

    /**
     * hl指标
     */
    public void subscribeIndicatHLs(String from, Service.PeriodType periodType, int scope, String market, String instrument) {
        // Sends only the HL request, using the HL type from page state.
        final Klineindicat.KlineIndicatType indicatType = AppStateManager.getInstance().getHLIndicatType(instrument, periodType, scope);
        if (indicatType != null) {
            subscribeIndicatHL(from, periodType, indicatType, market, instrument);
        }
    }

    /**
     * AvgLine指标
     */
    public void subscribeAvgLines(String from, Service.PeriodType periodType, int scope, String market, String instrument) {
        // The average-line request uses the HL indicator type, as subscribeKlineHistory does.
        Klineindicat.KlineIndicatType indicatType = AppStateManager.getInstance().getHLIndicatType(instrument, periodType, scope);
        if (indicatType != null) {
            subscribeAvgLine(from, periodType, indicatType, market, instrument);
        }
    }

    /**
     * 订阅指定类型的K线指标
     *
     * @param market
     * @param instrument
     * @param indicatType
     */
    public void subscribeKlineIndicatsWith(String from, Service.PeriodType periodType, int scope, String market, String instrument, Klineindicat.KlineIndicatType indicatType) {
        // A null type sends nothing; the period and scope arguments play no part in that check.
        if (indicatType != null) {
            subscribeKlineIndicat(from, periodType, indicatType, market, instrument);
        }
    }

    /**
     * 全自动订阅历史期货指标
     *
     * @param from
     * @param periodType
     * @param indicatType
     * @param market
     * @param instrument
     */
    public void subscribeKlineIndicat(String from, Service.PeriodType periodType, Klineindicat.KlineIndicatType indicatType, String market, String instrument) {

        String code = instrument + "." + market;
        // Cached points for this type decide the begin time of the request.
        ArrayList<KlineIndicatData> cached = (ArrayList<KlineIndicatData>) dataCache.getAsObject("cache_kline_indicat" + code + periodType.getNumber() + indicatType.name());
        final Service.RequestKlineIndicat klineIndicat;
        // With cached points the request resumes at the newest cached time. If the server returns
        // that point again, mergeKlineIndicats collapses it by equal time. Without cached points
        // the range starts at 1.
        if (cached != null && cached.size() != 0) {
            long endtime = cached.get(cached.size() - 1).getTime();
            Logger.debug(logTag, "subcribeKlineIndicatHistory begintime=" + endtime);
            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + periodType.getNumber() + "]");

            klineIndicat = Service.RequestKlineIndicat.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(endtime)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        } else {
            Logger.debug(logTag, "subcribeKlineIndicatHistory have no history");

            klineIndicat = Service.RequestKlineIndicat.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        }
        // Key includes the type name and from, so each type and caller has its own id and stored
        // request. onKlineIndicatReply reads the type back from the stored request to pick the
        // cache key.
        String reqKey = code + EnumMsgID.Msg_Quotation_ReqKlineIndicat.name() + periodType.getNumber() + indicatType.name() + from;
        final long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        // Stored before queueing so the reply handler can find it by id.
        QuoteDataManager.getInstance().putValue(reqKey, klineIndicat);
        // Queued writer framing the request as a 4-byte size followed by the message, then
        // flushed.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {    //请求代码kline指标数据
                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqKlineIndicat);
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(klineIndicat.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                msg.writeTo(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * 全自动订阅高低指标
     *
     * @param from
     * @param periodType
     * @param indicatType
     * @param market
     * @param instrument
     */
    public void subscribeIndicatHL(String from, final Service.PeriodType periodType, final Klineindicat.KlineIndicatType indicatType, String market, String instrument) {

        String code = instrument + "." + market;
        // HL points cached for this type set the begin time, as in subscribeKlineIndicat.
        ArrayList<HLIndicatData> cached = (ArrayList<HLIndicatData>) dataCache.getAsObject("cache_kline_indicathl" + code + periodType.getNumber() + indicatType.name());
        final Service.RequestIndicatHL indicatHL;

        // Resume at the newest cached HL point, or start at 1 when none are cached; both forms use
        // SubNone and the small limit.
        if (cached != null && cached.size() != 0) {
            long endtime = cached.get(cached.size() - 1).getTime();
            Logger.debug(logTag, "subcribeKlineIndicatHistory begintime=" + endtime);
            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + periodType.getNumber() + "]");

            indicatHL = Service.RequestIndicatHL.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(endtime)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        } else {
            Logger.debug(logTag, "subcribeKlineIndicatHistory have no history");

            indicatHL = Service.RequestIndicatHL.newBuilder()
                    .setIndicatType(indicatType)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setBegintime(1L)
                    .setEndtime(MAX_END_TIME)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        }

        // Separate key under the ReqIndicatHL message name, so HL and kline indicator requests of
        // the same type never share an id.
        String reqKey = code + EnumMsgID.Msg_Quotation_ReqIndicatHL.name() + periodType.getNumber() + indicatType.name() + from;
        final long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);
        // Stored first so onIndicatHLReply can resolve the id to this request.
        QuoteDataManager.getInstance().putValue(reqKey, indicatHL);
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {    //请求代码高低指标数据
                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqIndicatHL);
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(indicatHL.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                msg.writeTo(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * 全自动avgline
     *
     * @param from
     * @param periodType
     * @param indicatType
     * @param market
     * @param instrument
     */
    public void subscribeAvgLine(String from, final Service.PeriodType periodType, final Klineindicat.KlineIndicatType indicatType, String market, String instrument) {

        String code = instrument + "." + market;
        // Average-line points cached for this type set the begin time.
        ArrayList<AvgLineIndicatData> cached = (ArrayList<AvgLineIndicatData>) dataCache.getAsObject("cache_kline_indicat_avgline" + code + periodType.getNumber() + indicatType.name());
        final Service.RequestIndicatAvgLine avgLine;

        // Resume at the newest cached average-line point, or start at 1; the end is always
        // MAX_END_TIME.
        if (cached != null && cached.size() != 0) {
            long endtime = cached.get(cached.size() - 1).getTime();
            Logger.debug(logTag, "subcribeKlineIndicatHistory begintime=" + endtime);
            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + periodType.getNumber() + "]");

            avgLine = Service.RequestIndicatAvgLine.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(endtime)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        } else {
            Logger.debug(logTag, "subcribeKlineIndicatHistory have no history");

            avgLine = Service.RequestIndicatAvgLine.newBuilder()
                    .setIndicatType(indicatType)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setBegintime(1L)
                    .setEndtime(MAX_END_TIME)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        }

        // Key under the ReqIndicatAvgLine message name, giving average-line requests their own id.
        String reqKey = code + EnumMsgID.Msg_Quotation_ReqIndicatAvgLine.name() + periodType.getNumber() + indicatType.name() + from;
        final long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);
        // Stored first so onAvgLineReply can resolve the id to this request.
        QuoteDataManager.getInstance().putValue(reqKey, avgLine);
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {    //请求代码均线指标数据
                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqIndicatAvgLine);
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(avgLine.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                msg.writeTo(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }
    //------------------------------------------------------无限历史方法------------------------------------------------------//

    /**
     * 全自动订阅代码 无限历史K线, 从缓存中最早的K线往前获取
     *
     * @param scope      页面id
     * @param market     合约市场
     * @param instrument 合约代码
     */
    public void subscribeKlineFront(String from, Service.PeriodType periodType, int scope, String market, String instrument) {
        String code = instrument + "." + market;
        // The cached bars decide how far back this page ends.
        ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + periodType.getNumber());

        //获取当前页面该周期 需要查询指标 的标识 是否为 klineindicat
        Klineindicat.KlineIndicatType klineIndicatType = AppStateManager.getInstance().getKlineIndicatType(instrument, periodType, scope);

        // Front indicator requests are sent for the page's kline indicator type, and for its HL
        // type both HL and average line.
        if (klineIndicatType != null) {//订阅查询指标
            subscribeKlineIndicatFront(from, periodType, klineIndicatType, market, instrument);
        }

        //获取当前页面该周期 需要查询 高低线指标 的标识 是否为 hlindicat
        Klineindicat.KlineIndicatType indicatType = AppStateManager.getInstance().getHLIndicatType(instrument, periodType, scope);
        if (indicatType != null) {//订阅高低线 指标
            subscribeIndicatHLFront(from, periodType, indicatType, market, instrument);
            subscribeAvgLineFront(from, periodType, indicatType, market, instrument);
        }

        StaticCodeVo codeVo = QuoteDataManager.getInstance().getStaticStore().getCachedStaticStatistic(market, instrument);
        try {
            // Without a static record, MAX_END_TIME serves as the end bound for an empty cache.
            long tradingDay = codeVo == null ? MAX_END_TIME : codeVo.getTradingDay();
            if (cached != null && cached.size() != 0) {
                // The oldest cached bar bounds the page from above, rounded up by ceilToMinute, so
                // the fetch covers bars before the cache.
                long endtime = cached.get(0).getTime();

                Logger.debug(logTag, "subcribeHistoryKline endtime=" + endtime);
                Logger.debug(logTag, "cached klinedata is usable peridType[" + periodType.getNumber() + "]");
                // No sub type is set: a single history page handed to fetchKlineHistoryOnly, which
                // merges it at the head and sends no subscription.
                Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                        .setBegintime(0)
                        .setEndtime(MessageUtils.ceilToMinute(endtime))
                        .setLimits(SMALL_LIMIT)
                        .setMarket(market)
                        .setPeriod(periodType)
                        .setFrequency(Service.FrequencyType.OnceIn2Second)
                        .setInstrument(instrument)
                        .build();

                // A trading day of 0 is passed to the history endpoint for front pages.
                fetchKlineHistoryOnly(requestKline, 0);
            } else {
                Logger.debug(logTag, "subcribeHistoryKline have no history");

                // With nothing cached, the end bound is the static trading day rounded up, or
                // MAX_END_TIME.
                Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                        .setBegintime(0)
                        .setEndtime(MessageUtils.ceilToMinute(tradingDay))
                        .setLimits(SMALL_LIMIT)
                        .setPeriod(periodType)
                        .setMarket(market)
                        .setFrequency(Service.FrequencyType.OnceIn2Second)
                        .setInstrument(instrument)
                        .build();

                fetchKlineHistoryOnly(requestKline, 0);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 按指定指标类型订阅无限历史K线
     *
     * @param scope            页面id
     * @param market           合约市场
     * @param instrument       合约代码
     * @param klineIndicatType 查询指标标识
     */
    public void subscribeKlineFrontWith(String from, Service.PeriodType periodType, int scope, String market, String instrument, Klineindicat.KlineIndicatType klineIndicatType) {
        String code = instrument + "." + market;
        ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + periodType.getNumber());

        // The caller's type drives the kline indicator and HL front requests; no average-line
        // request is sent here.
        if (klineIndicatType != null) {//订阅 主图指标计算
            subscribeKlineIndicatFront(from, periodType, klineIndicatType, market, instrument);
            subscribeIndicatHLFront(from, periodType, klineIndicatType, market, instrument);
        }

        try {
            if (cached != null && cached.size() != 0) {
                // The oldest cached bar is the end bound of the page.
                long endtime = cached.get(0).getTime();

                Logger.debug(logTag, "subcribeHistoryKline endtime=" + endtime);
                Logger.debug(logTag, "cached klinedata is usable peridType[" + periodType.getNumber() + "]");
                Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                        .setBegintime(0)
                        .setEndtime(MessageUtils.ceilToMinute(endtime))
                        .setLimits(SMALL_LIMIT)
                        .setMarket(market)
                        .setPeriod(periodType)
                        .setFrequency(Service.FrequencyType.OnceIn2Second)
                        .setInstrument(instrument)
                        .build();

                fetchKlineHistoryOnly(requestKline, 0);
            } else {
                Logger.debug(logTag, "subcribeHistoryKline have no history");

                // Without cached bars the end bound is MAX_END_TIME, not the static trading day
                // used by subscribeKlineFront.
                Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                        .setBegintime(0)
                        .setEndtime(MessageUtils.ceilToMinute(MAX_END_TIME))
                        .setLimits(SMALL_LIMIT)
                        .setPeriod(periodType)
                        .setMarket(market)
                        .setFrequency(Service.FrequencyType.OnceIn2Second)
                        .setInstrument(instrument)
                        .build();

                fetchKlineHistoryOnly(requestKline, 0);
            }
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 订阅历史期货指标
     *
     * @param form
     * @param periodType
     * @param indicatType
     * @param market
     * @param instrument
     */
    public void subscribeKlineIndicatFront(String form, Service.PeriodType periodType, Klineindicat.KlineIndicatType indicatType, String market, String instrument) {

        String code = instrument + "." + market;
        // Front variant for kline indicator points: the cache for this type sets the end of the
        // range.
        ArrayList<KlineIndicatData> cached = (ArrayList<KlineIndicatData>) dataCache.getAsObject("cache_kline_indicat" + code + periodType.getNumber() + indicatType.name());
        final Service.RequestKlineIndicat klineIndicat;
        // Begins at 1 and ends at the oldest cached point, so older points come back and
        // mergeKlineIndicats places them before the cache.
        if (cached != null && cached.size() != 0) {
            long endtime = cached.get(0).getTime();
            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront endtime=" + endtime);
            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + periodType.getNumber() + "]");

            klineIndicat = Service.RequestKlineIndicat.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(endtime)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        } else {
            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront have no history");

            klineIndicat = Service.RequestKlineIndicat.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        }
        // Same key as subscribeKlineIndicat for this type and caller, so this front request
        // replaces the stored request and reuses its id.
        String reqKey = code + EnumMsgID.Msg_Quotation_ReqKlineIndicat.name() + periodType.getNumber() + indicatType.name() + form;
        final long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);
        QuoteDataManager.getInstance().putValue(reqKey, klineIndicat);
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {    //请求代码kline指标数据
                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqKlineIndicat);
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(klineIndicat.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                msg.writeTo(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * 订阅高低指标
     *
     * @param form
     * @param periodType
     * @param indicatType
     * @param market
     * @param instrament
     */
    public void subscribeIndicatHLFront(String form, final Service.PeriodType periodType, final Klineindicat.KlineIndicatType indicatType, String market, String instrament) {

        String code = instrament + "." + market;
        // Front variant for HL points, ending at the oldest cached point.
        ArrayList<HLIndicatData> cached = (ArrayList<HLIndicatData>) dataCache.getAsObject("cache_kline_indicathl" + code + periodType.getNumber() + indicatType.name());
        final Service.RequestIndicatHL indicatHL;

        // Begin 1, end at the oldest cached HL point; with no cache the end is MAX_END_TIME.
        if (cached != null && cached.size() != 0) {
            long endtime = cached.get(0).getTime();
            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront endtime=" + endtime);
            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + periodType.getNumber() + "]");

            indicatHL = Service.RequestIndicatHL.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(endtime)
                    .setMarket(market)
                    .setInstrument(instrament)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        } else {
            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront have no history");

            indicatHL = Service.RequestIndicatHL.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrament)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        }

        // Same key as subscribeIndicatHL, so the stored request for this type and caller is
        // replaced.
        String reqKey = code + EnumMsgID.Msg_Quotation_ReqIndicatHL.name() + periodType.getNumber() + indicatType.name() + form;
        final long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);
        QuoteDataManager.getInstance().putValue(reqKey, indicatHL);
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {    //请求代码高低指标数据
                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqIndicatHL);
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(indicatHL.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                msg.writeTo(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * 订阅均线指标
     *
     * @param form
     * @param periodType
     * @param indicatType
     * @param market
     * @param instrument
     */
    public void subscribeAvgLineFront(String form, final Service.PeriodType periodType, final Klineindicat.KlineIndicatType indicatType, String market, String instrument) {

        String code = instrument + "." + market;
        // Front variant for average-line points, ending at the oldest cached point.
        ArrayList<AvgLineIndicatData> cached = (ArrayList<AvgLineIndicatData>) dataCache.getAsObject("cache_kline_indicat_avgline" + code + periodType.getNumber() + indicatType.name());
        final Service.RequestIndicatAvgLine avgLine;

        // Begin 1, end at the oldest cached average-line point; with no cache the end is
        // MAX_END_TIME.
        if (cached != null && cached.size() != 0) {
            long endtime = cached.get(0).getTime();
            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront endtime=" + endtime);
            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + periodType.getNumber() + "]");

            avgLine = Service.RequestIndicatAvgLine.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(endtime)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        } else {
            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront have no history");

            avgLine = Service.RequestIndicatAvgLine.newBuilder()
                    .setIndicatType(indicatType)
                    .setBegintime(1L)
                    .setEndtime(MAX_END_TIME)
                    .setMarket(market)
                    .setInstrument(instrument)
                    .setLimits(SMALL_LIMIT)
                    .setPeriod(periodType)
                    .setSub(Service.SubType.SubNone)
                    .build();
        }

        // Same key as subscribeAvgLine, so the stored request for this type and caller is
        // replaced.
        String reqKey = code + EnumMsgID.Msg_Quotation_ReqIndicatAvgLine.name() + periodType.getNumber() + indicatType.name() + form;
        final long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);
        QuoteDataManager.getInstance().putValue(reqKey, avgLine);
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {    //请求代码均线指标数据
                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqIndicatAvgLine);
                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(avgLine.toByteString()).build();
                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                msg.writeTo(os);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * 写入K线订阅请求，并根据页面配置写入K线指标与高低指标请求
     */
    public void writeKlineRequest(String form, OutputStream outputStream, Service.PeriodType periodType, Service.SubType subType, int scope, String market, String instrument) throws IOException {
        // A null period writes nothing, not even the indicator requests.
        if (periodType == null) {
            return;
        }
        // Same key as the socket request in subscribeKlineHistory, so this request takes over that
        // id and stored request.
        String reqKey = instrument + "." + market + EnumMsgID.Msg_Quotation_ReqKline.name() + periodType.getNumber() + form;
        long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        // Only market, sub type, period and instrument are set; there is no time range or limit.
        final Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                .setMarket(market)
                .setSub(subType)
                .setPeriod(periodType)
                .setInstrument(instrument)
                .build();
        QuoteDataManager.getInstance().putValue(reqKey, requestKline);
        Logger.debug(logTag, "subcribeKlineClose reqKey:" + reqKey);
        // Written straight to the given stream through MessageUtils.writeMsg instead of being
        // queued on ConnectionManager.
        MessageUtils.writeMsg(outputStream, MessageUtils.buildMsg(MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqKline),
                RaltarelBaseProto.BaseBody.newBuilder().setMsgData(requestKline.toByteString()).build()));

        Klineindicat.KlineIndicatType klineIndicatType;
        // Indicator requests follow on the same stream with the same sub type, chosen from page
        // state. No average-line request is written here.
        klineIndicatType = AppStateManager.getInstance().getKlineIndicatType(instrument, periodType, scope);
        if (klineIndicatType != null) {
            writeKlineIndicatRequest(form, outputStream, periodType, subType, klineIndicatType, market, instrument);
        }

        Klineindicat.KlineIndicatType hlIndicatType = AppStateManager.getInstance().getHLIndicatType(instrument, periodType, scope);
        if (hlIndicatType != null) { //有更新需求，无更新需求的没必要请求
            writeIndicatHLRequest(form, outputStream, periodType, subType, hlIndicatType, market, instrument);
        }
    }

    /**
     * 写入K线订阅请求及指定类型的指标请求
     */
    public void writeKlineWithIndicat(String form, OutputStream outputStream, Service.PeriodType preiodtype, Service.SubType subtype, int scope, String market, String instrument, Klineindicat.KlineIndicatType indicatType) throws IOException {
        if (preiodtype == null) {
            return;
        }
        // Same key layout as writeKlineRequest, so both share the id for this code, period and
        // caller.
        String reqKey = instrument + "." + market + EnumMsgID.Msg_Quotation_ReqKline.name() + preiodtype.getNumber() + form;
        long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        final Service.RequestKline requestKline = Service.RequestKline.newBuilder()
                .setMarket(market)
                .setSub(subtype)
                .setPeriod(preiodtype)
                .setInstrument(instrument)
                .build();
        QuoteDataManager.getInstance().putValue(reqKey, requestKline);
        Logger.debug(logTag, "subcribeKlineClose reqKey:" + reqKey);
        MessageUtils.writeMsg(outputStream, MessageUtils.buildMsg(MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqKline),
                RaltarelBaseProto.BaseBody.newBuilder().setMsgData(requestKline.toByteString()).build()));

        // With no type, only the kline request is written.
        if (indicatType == null) {
            return;
        }
        // Kline indicator and HL requests use the same explicit type and sub type.
        writeKlineIndicatRequest(form, outputStream, preiodtype, subtype, indicatType, market, instrument);
        writeIndicatHLRequest(form, outputStream, preiodtype, subtype, indicatType, market, instrument);
    }

    /**
     * 写入K线主图指标请求：mark为合约标识
     */
    public void writeKlineIndicatRequest(String from, OutputStream outputStream, Service.PeriodType preiodtype, Service.SubType subType, Klineindicat.KlineIndicatType indicatType, String market, String mark) throws IOException {
        // indicatType must be non-null, because its name is part of the request key.
        if (preiodtype == null) {
            return;
        }
        // Same key as subscribeKlineIndicat for this type and caller, so the stored request and id
        // are shared.
        String reqKey = mark + "." + market + EnumMsgID.Msg_Quotation_ReqKlineIndicat.name() + preiodtype.getNumber() + indicatType.name() + from;
        long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        final Service.RequestKlineIndicat klineindicat = Service.RequestKlineIndicat.newBuilder()
                .setMarket(market)
                .setSub(subType)
                .setPeriod(preiodtype)
                .setIndicatType(indicatType)
                .setInstrument(mark)
                .build();
        // Stored before writing so onKlineIndicatReply can resolve replies by id.
        QuoteDataManager.getInstance().putValue(reqKey, klineindicat);
        MessageUtils.writeMsg(outputStream, MessageUtils.buildMsg(MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqKlineIndicat),
                RaltarelBaseProto.BaseBody.newBuilder().setMsgData(klineindicat.toByteString()).build()));
    }

    /**
     * 发送HL指标请求 ：mark合约标识
     */
    public void writeIndicatHLRequest(String from, OutputStream outputStream, Service.PeriodType preiodtype, Service.SubType subType, Klineindicat.KlineIndicatType indicatType, String market, String mark) throws IOException {
        // A null period writes nothing; indicatType must be non-null for the key.
        if (preiodtype == null) {
            return;
        }
        // Same key as subscribeIndicatHL for this type and caller.
        String reqKey = mark + "." + market + EnumMsgID.Msg_Quotation_ReqIndicatHL.name() + preiodtype.getNumber() + indicatType.name() + from;
        long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        final Service.RequestIndicatHL hlindicat = Service.RequestIndicatHL.newBuilder()
                .setMarket(market)
                .setSub(subType)
                .setPeriod(preiodtype)
                .setIndicatType(indicatType)
                .setInstrument(mark)
                .build();
        QuoteDataManager.getInstance().putValue(reqKey, hlindicat);
        MessageUtils.writeMsg(outputStream, MessageUtils.buildMsg(MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqIndicatHL),
                RaltarelBaseProto.BaseBody.newBuilder().setMsgData(hlindicat.toByteString()).build()));
    }

    /**
     * 发送AVGInidcat指标请求
     */
    public void writeAvgLineRequest(String from, OutputStream outputStream, Service.PeriodType preiodtype, Service.SubType subType, Klineindicat.KlineIndicatType indicatType, String market, String mark) throws IOException {
        // A null period writes nothing; indicatType must be non-null for the key.
        if (preiodtype == null) {
            return;
        }
        // Same key as subscribeAvgLine for this type and caller.
        String reqKey = mark + "." + market + EnumMsgID.Msg_Quotation_ReqIndicatAvgLine.name() + preiodtype.getNumber() + indicatType.name() + from;
        long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        final Service.RequestIndicatAvgLine hlindicat = Service.RequestIndicatAvgLine.newBuilder()
                .setMarket(market)
                .setSub(subType)
                .setPeriod(preiodtype)
                .setIndicatType(indicatType)
                .setInstrument(mark)
                .build();
        QuoteDataManager.getInstance().putValue(reqKey, hlindicat);
        MessageUtils.writeMsg(outputStream, MessageUtils.buildMsg(MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqIndicatAvgLine),
                RaltarelBaseProto.BaseBody.newBuilder().setMsgData(hlindicat.toByteString()).build()));
    }


    /**
     * Queues a writer that calls writeKlineRequest with the stream ConnectionManager supplies,
     * then flushes. The null check stops a writer that would write nothing from being queued.
     */
    public void requestKlineAsync(String from, final Service.PeriodType preiodtype, final Service.SubType subType, final int preiodScope, final String marketStr, final String mark) {
        if (preiodtype == null) {
            return;
        }
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {
                writeKlineRequest(from, os, preiodtype, subType, preiodScope, marketStr, mark);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    //fetch kline
    synchronized public void fetchKlineHistory(final String from, final Service.RequestKline requestKline, final Klineindicat.KlineIndicatType indicatType, final long tradingday) throws UnsupportedEncodingException {
        ((QuoteApi) new RetrofitProxy().createWithBaseUrl(QuoteApi.class, CacheConfig.getHistoryUrl())).fetchKlineWithPeriod(java.net.URLEncoder.encode(requestKline.getMarket(), "UTF-8")
                , java.net.URLEncoder.encode(requestKline.getInstrument(), "UTF-8")
                , "KLINE"
                , requestKline.getPeriod().name()
                , String.valueOf(requestKline.getBegintime())
                , String.valueOf(requestKline.getEndtime())
                , java.net.URLEncoder.encode(String.valueOf(requestKline.getLimits()), "UTF-8")
                , String.valueOf(tradingday)
        ).observeOn(Schedulers.io()).subscribe(new Subscriber() {    //需要注意这里订阅数据切换到了 observeOn 线程上
            // Callbacks run on the io scheduler chosen by observeOn. The merge, cache write and
            // socket requests therefore run on that thread, outside this method's monitor, which
            // covers only building and subscribing the call.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed HTTP call is only printed: nothing is posted and no subscription is
                // sent.
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to ResponseBody and parsed as a protobuf ResponseKline
                // stream.
                handleResponse((ResponseBody) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            public void handleResponse(ResponseBody responseBody) {
                try {
                    Service.ResponseKline responseKline = Service.ResponseKline.parseFrom(responseBody.byteStream());
                    String code = requestKline.getInstrument() + "." + requestKline.getMarket();
                    List<KlineOuterClass.Kline> klineDataList = responseKline.getKlineDataList();
                    Service.PeriodType period = requestKline.getPeriod();
                    // Merged against whatever the cache holds now, which may differ from the cache
                    // read when the request was built.
                    ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + period.getNumber());
                    // Unlike onKlineReply, no TaiJi indicator values are attached before posting.
                    List<KLineData> klines = mergeKlines(klineDataList, cached, period);
                    // endTime stays 1 when the merge yields no bars, so a non-week/month
                    // subscription then starts at 1.
                    long endTime = 1;
                    if (klines != null && klines.size() > 0) {
                        KLineRequest kLineRequest = new KLineRequest(code, period);
                        kLineRequest.setKlines(klines);
                        RxBus.getInstance().post(kLineRequest);
                        dataCache.put("cache_kline" + code + period.getNumber(), klines, 259200);

                        Logger.debug(logTag, "new historykline come, need persistent totalcount:" + klines.size());
                        endTime = klines.get(klines.size() - 1).getTime();
                    }
                    //实时订阅
                    String reqKey = code + EnumMsgID.Msg_Quotation_ReqKline.name() + period.getNumber() + from;
                    // Same key as the socket path in the subscribe methods, so onKlineReply will
                    // find the request stored below.
                    long reqid = QuoteDataManager.getInstance().getOrAssignId(reqKey);

                    Logger.debug(logTag, "getKlineHistory() subcribeKline reqKey:" + reqKey);

                    Service.RequestKline requestKlineSub;
                    // Week and month subscriptions drop both time bounds. Other periods start at
                    // the newest merged bar with no end.
                    if (requestKline.hasPeriod() && (requestKline.getPeriod() == Service.PeriodType.Week || requestKline.getPeriod() == Service.PeriodType.Month)) {
                        requestKlineSub = requestKline.toBuilder()
                                .clearBegintime()
                                .clearEndtime()
                                .setSub(Service.SubType.SubOn)
                                .setLimits(LARGE_LIMIT)
                                .build();
                    } else {
                        requestKlineSub = requestKline.toBuilder()
                                .setBegintime(endTime)
                                .clearEndtime()
                                .setSub(Service.SubType.SubOn)
                                .setLimits(LARGE_LIMIT)
                                .build();
                    }
                    // Stored before the writer is queued so replies to this id resolve to the
                    // subscription.
                    QuoteDataManager.getInstance().putValue(reqKey, requestKlineSub);


                    final Service.RequestKline finalRequestKlineSub = requestKlineSub;
                    // Framed as a 4-byte size plus the serialized message, then flushed.
                    ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
                        @Override
                        public void write(OutputStream os) throws IOException {    //请求代码kline数据
                            RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(reqid, EnumMsgID.Msg_Quotation_ReqKline);
                            RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(finalRequestKlineSub.toByteString()).build();
                            RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                            os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                            msg.writeTo(os);
                        }
                    });
                    ConnectionManager.getInstance().flush();

                    //subscribe indicat
                    if (indicatType != null) {
                        // With a type given, a kline indicator request with SubOn is also sent,
                        // from begin 1 to MAX_END_TIME.
                        ArrayList<KlineIndicatData> cachedIndicat = (ArrayList<KlineIndicatData>) dataCache.getAsObject("cache_kline_indicat" + code + period.getNumber() + indicatType.name());
                        Service.RequestKlineIndicat klineIndicatRequest;
                        if (cachedIndicat != null && cachedIndicat.size() != 0) {
                            long firstTime = cachedIndicat.get(0).getTime();
                            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront endtime=" + firstTime);
                            Logger.debug(logTag, "cached klineindicatdata is usable peridType[" + period.getNumber() + "]");

                            klineIndicatRequest = Service.RequestKlineIndicat.newBuilder()
                                    .setIndicatType(indicatType)
                                    .setBegintime(1L)
                                    .setEndtime(MAX_END_TIME)
                                    .setMarket(requestKline.getMarket())
                                    .setInstrument(requestKline.getInstrument())
                                    .setLimits(SMALL_LIMIT)
                                    .setPeriod(period)
                                    .setSub(Service.SubType.SubOn)
                                    .build();
                        } else {
                            Logger.debug(logTag, "subcribeKlineIndicatHistoryFront have no history");

                            klineIndicatRequest = Service.RequestKlineIndicat.newBuilder()
                                    .setIndicatType(indicatType)
                                    .setBegintime(1L)
                                    .setEndtime(MAX_END_TIME)
                                    .setMarket(requestKline.getMarket())
                                    .setInstrument(requestKline.getInstrument())
                                    .setLimits(SMALL_LIMIT)
                                    .setPeriod(period)
                                    .setSub(Service.SubType.SubOn)
                                    .build();
                        }

                        //刷新缓存中已订阅的K线指标
                        String indicatReq = code + EnumMsgID.Msg_Quotation_ReqKlineIndicat.name() + period.getNumber() + indicatType.name() + from;
                        // Same key layout as subscribeKlineIndicat, so the stored request for this
                        // type and caller is replaced.
                        final long indicatreqid = QuoteDataManager.getInstance().getOrAssignId(indicatReq);
                        QuoteDataManager.getInstance().putValue(indicatReq, klineIndicatRequest);

                        final Service.RequestKlineIndicat finalKlineIndicatRequest = klineIndicatRequest;
                        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
                            @Override
                            public void write(OutputStream os) throws IOException {    //请求代码kline指标数据
                                RaltarelBaseProto.BaseHead head = MessageUtils.buildHead(indicatreqid, EnumMsgID.Msg_Quotation_ReqKlineIndicat);
                                RaltarelBaseProto.BaseBody body = RaltarelBaseProto.BaseBody.newBuilder().setMsgData(finalKlineIndicatRequest.toByteString()).build();
                                RaltarelBaseProto.BaseMsg msg = MessageUtils.buildMsg(head, body);
                                os.write(MessageUtils.intToBytes(msg.getSerializedSize(), 4));
                                msg.writeTo(os);
                            }
                        });
                        ConnectionManager.getInstance().flush();
                    }
                } catch (Exception e) {
                    // Parse and merge failures are printed; anything after the failing step,
                    // including the subscriptions, is skipped.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }


    /**
     * 获取 kline 历史数据并合并到缓存的头部
     *
     * @param requestKline
     * @param tradingday
     */
    public void fetchKlineHistoryOnly(final Service.RequestKline requestKline, final long tradingday) throws UnsupportedEncodingException {
        ((QuoteApi) new RetrofitProxy().createWithBaseUrl(QuoteApi.class, CacheConfig.getHistoryUrl())).fetchKlineWithPeriod(java.net.URLEncoder.encode(requestKline.getMarket(), "UTF-8"),
                java.net.URLEncoder.encode(requestKline.getInstrument(), "UTF-8"),
                "KLINE",
                requestKline.getPeriod().name(),
                String.valueOf(requestKline.getBegintime()),
                String.valueOf(requestKline.getEndtime()),
                java.net.URLEncoder.encode(String.valueOf(requestKline.getLimits()), "UTF-8"),
                String.valueOf(tradingday)
        ).observeOn(Schedulers.io()).subscribe(new Subscriber() {    //需要注意这里订阅数据切换到了 observeOn 线程上
            @Override
            public void onCompleted() {

            }


            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Object o) {
                // The body is parsed in handleResponse; only head merging happens here, with no
                // subscription.
                handleResponse((ResponseBody) o);
            }

            public void handleResponse(ResponseBody responseBody) {
                // code and period start as null so the finally block can tell whether parsing got
                // far enough to name the series.
                String code = null;
                Service.PeriodType period = null;
                KLineRequest kLineRequest = null;
                try {
                    Service.ResponseKline responseKline = Service.ResponseKline.parseFrom(responseBody.byteStream());
                    code = requestKline.getInstrument() + "." + requestKline.getMarket();
                    List<KlineOuterClass.Kline> klineDataList = responseKline.getKlineDataList();
                    period = requestKline.getPeriod();
                    ArrayList<KLineData> cached = (ArrayList<KLineData>) dataCache.getAsObject("cache_kline" + code + period.getNumber());
                    // An empty page skips the merge and leaves the cache untouched.
                    if (klineDataList.size() > 0) {
                        List<KLineData> klines = mergeKlinesAtHead(klineDataList, cached, period);
                        if (klines != null && klines.size() > 0) {

                            kLineRequest = new KLineRequest(code, period);
                            kLineRequest.setKlines(klines);
                            // Events from this path are marked active, unlike those from
                            // onKlineReply and fetchKlineHistory.
                            kLineRequest.setActive(true );
                            RxBus.getInstance().post(kLineRequest);
                            dataCache.put("cache_kline" + code + period.getNumber(), klines, 259200);

                            Logger.debug(logTag, "new historykline come2, need persistent totalcount:" + klines.size());

                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // 没有发出过数据时也通知一次，结束加载状态
                    if (kLineRequest == null && code != null && period != null) {
                        // Nothing was posted, yet the series is known, as with an empty page or a
                        // later failure. An empty active KLineRequest is still posted so listeners
                        // hear back. A body that fails to parse leaves code null, so no event is
                        // posted then.
                        kLineRequest = new KLineRequest(code, period);
                        kLineRequest.setActive(true );
                        RxBus.getInstance().post(kLineRequest);
                    }
                }
            }
        });
    }


    /**
     * 异步发送指标统计请求
     */
    public void requestKlineIndicatAsync(String from, final Service.PeriodType preiodtype, final Service.SubType subType, final Klineindicat.KlineIndicatType indicatType, final String market, final String instrament) {
        // A null period queues nothing.
        if (preiodtype == null) {
            return;
        }
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream os) throws IOException {
                // The writer defers writeIndicatStatisticRequest until ConnectionManager supplies
                // its stream.
                writeIndicatStatisticRequest(from, os, preiodtype, subType, indicatType, market, instrament);
            }
        });
        ConnectionManager.getInstance().flush();
    }

    /**
     * Writes a RequestIndicatStatistic straight to the given stream. A null period writes nothing,
     * and indicatType must be non-null because its name is in the key.
     */
    public void writeIndicatStatisticRequest(String form, OutputStream outputStream, Service.PeriodType preiodtype, Service.SubType subType, Klineindicat.KlineIndicatType indicatType, String market, String mark) throws IOException {
        if (preiodtype == null) {
            return;
        }
        // Keyed like the other indicator requests but under the ReqIndicatStatistic message name,
        // so it gets its own id and stored request.
        String reqKey = mark + "." + market + EnumMsgID.Msg_Quotation_ReqIndicatStatistic.name() + preiodtype.getNumber() + indicatType.name() + form;
        long reqID = QuoteDataManager.getInstance().getOrAssignId(reqKey);

        final Service.RequestIndicatStatistic hlindicat = Service.RequestIndicatStatistic.newBuilder()
                .setMarket(market)
                .setSub(subType)
                .setPeriod(preiodtype)
                .setIndicatType(indicatType)
                .setInstrument(mark)
                .build();
        // Stored before writing so a reply carrying this id can be resolved to the request.
        QuoteDataManager.getInstance().putValue(reqKey, hlindicat);
        MessageUtils.writeMsg(outputStream, MessageUtils.buildMsg(MessageUtils.buildHead(reqID, EnumMsgID.Msg_Quotation_ReqIndicatStatistic),
                RaltarelBaseProto.BaseBody.newBuilder().setMsgData(hlindicat.toByteString()).build()));
    }
}
