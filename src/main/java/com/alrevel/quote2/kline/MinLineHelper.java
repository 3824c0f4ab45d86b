/*
 * Turns minute-level time-share quote data into lists of TimeData ready for charting, and sends
 * the requests that fetch that data. Requests go out in two ways. subscribeMinByEnd and
 * subscribeMinByList queue a writer on ConnectionManager, which builds a RequestMin, stores it in
 * QuoteDataManager and writes it as a BaseMsg. queryMin and fetchMin pull history over HTTP and
 * post a ResponseMinData on RxBus. Socket replies reach onMinResponse, which finds the stored
 * request through the reply's request id and posts a TimeShareData. The buildMinData methods then
 * merge raw Min points with earlier points, derive per-minute figures, and write price and volume
 * bounds, centred on the previous close, into the TimeShareData.
 */
package com.alrevel.quote2.kline;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.base.AppConfig;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.alrevel.common.utils.DateFormatter;
import com.alrevel.common.utils.Logger;
import com.talranix.utils.NumberFormatter;
import com.alrevel.quote2.QuoteDataManager;
import com.alrevel.quote2.ConnectionManager;
import com.alrevel.quote2.MessageSender;
import com.alrevel.quote2.api.QuoteApi;
import com.alrevel.quote2.config.CacheConfig;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.data.ResponseMinData;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.quote2.model.TimeData;
import com.alrevel.quote2.utils.MessageUtils;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import quote.MinOuterClass;
import quote.Service;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MinLineHelper {
    public static final long START_TIME = 0;
    public static final long DEFAULT_TIMEOUT = 6000000000L;
    private String tag = "MlineHelper";
    private CacheManager dataHelper;

    public MinLineHelper() {
        dataHelper = CacheManager.getInstance(AppConfig.getContext());
    }

    /**
     * Handles a socket reply to a minute request. The body is parsed as ResponseMin, and the
     * request is found through the reqID of the reply head. Data is posted only when that request
     * is found and the reply holds at least one point; any other case is only logged. A malformed
     * body throws InvalidProtocolBufferException to the caller before anything is posted.
     */
    public void onMinResponse(RaltarelBaseProto.BaseHead baseHead, RaltarelBaseProto.BaseMsg baseMsg) throws InvalidProtocolBufferException {
        Service.ResponseMin responseKLine = Service.ResponseMin.parseFrom(baseMsg.getBody().getMsgData());
        // The request comes from the entry that writeMinRequest or writeMinRequestEnd stored in
        // QuoteDataManager. Without it, the instrument.market key cannot be built, so the reply
        // cannot be routed.
        Service.RequestMin request = (Service.RequestMin) QuoteDataManager.getInstance().getValue(baseHead.getReqID());
        if (request != null && responseKLine.getMinDataCount()>0) {
            // fetchMin builds the same instrument.market key, so subscribers see one key per code
            // whether data comes over the socket or over HTTP.
            String key = request.getInstrument() + "." + request.getMarket();
            TimeShareData responseData = new TimeShareData(key);
            responseData.setResponseMin(responseKLine);
            RxBus.getInstance().post(responseData);
        } else {
            if (request == null) {
                Logger.debug(tag, "request is null," + responseKLine.toString());
            } else {
                Logger.debug(tag, request.toString() + "," + responseKLine.toString());
            }
        }
    }

    /**
     * Merges a new response into historyData and recomputes the derived fields of every point:
     * per-minute volume and amount, change, percent change, average line and up/down flag. It then
     * widens the price and volume bounds held in responseData and makes the price range symmetric
     * about the previous close. The merged list is both returned and set on responseData.
     */
    public List<TimeData> buildMinData(Service.ResponseMin responseMin, List<TimeData> historyData, StaticCodeVo staticCodeVo, TimeShareData responseData) {
        List<TimeData> pricetimes = null;
        try {
            NumberFormatter formatter = NumberFormatter.getInstance();
            pricetimes = new ArrayList<>(1000);
            double pre = staticCodeVo.getPre();
            double tradingUnit = staticCodeVo.getTradingUnit();
            int count = responseMin.getMinDataCount();

            List<MinOuterClass.Min> datas = responseMin.getMinDataList();
            MinOuterClass.Min min;
            TimeData price;
            // Only the references are copied. The caller's list keeps its size, but its TimeData
            // objects are shared and have their derived fields rewritten below.
            if (historyData != null)
                pricetimes.addAll(historyData);
            // With no history, every point is taken in server order, with no check on its time.
            if (pricetimes.size() == 0) {
                for (int i = 0; i < count; i++) {
                    min = datas.get(i);
                    long dtime = min.getTime();
                    double tmpPrice = min.getPrice();
                    double dvol = min.getVolume();
                    double dAmount = min.getAmount();
                    price = new TimeData(dtime, tmpPrice, dvol, dAmount);
                    // Both prices are rounded to two decimals before they are compared. A price
                    // that rounds to the same value as pre counts as up (1); only a strictly lower
                    // rounded price gives -1. The second loop sets this flag again from each
                    // close.
                    if (formatter.roundToPattern(tmpPrice, "#.##")<formatter.roundToPattern(pre, "#.##")) {
                        price.setUpOrDown(-1);
                    } else {
                        price.setUpOrDown(1);
                    }
                    pricetimes.add(price);
                }
            } else {
                // New points are checked only against the time of the last history entry. Older
                // points are dropped, a point at the same time replaces that entry, and later
                // points are appended. For example, history ending at 10:05 with incoming 10:04,
                // 10:05 and 10:06 drops 10:04, replaces 10:05 and appends 10:06.
                int lastIndex = pricetimes.size() - 1;
                long validTime = pricetimes.get(lastIndex).getTime();
                for (int i = 0; i < count; i++) {
                    min = datas.get(i);
                    long dtime = min.getTime();
                    if (dtime < validTime)
                        continue;
                    double tmpPrice = min.getPrice();
                    double dvol = min.getVolume();
                    double dAmount = min.getAmount();
                    price = new TimeData(dtime, tmpPrice, dvol, dAmount);
                    if (formatter.roundToPattern(tmpPrice, "#.##")<formatter.roundToPattern(pre, "#.##")) {
                        price.setUpOrDown(-1);
                    } else {
                        price.setUpOrDown(1);
                    }
                    if (validTime == dtime) {
                        pricetimes.set(lastIndex, price);
                    } else if (dtime > validTime) {
                        pricetimes.add(price);
                    }
                }
            }
            /**计算最高最低价*/
            float valueHigh = responseData.getMaxPrice();
            // The bounds start from those already held in responseData, so repeated calls only
            // widen the range. If responseData has no range yet, or a bound is NaN, the first
            // point's close is used as the seed.
            float valueLow = responseData.getMinPrice();
            int priceTime_Len = pricetimes.size();
            if (priceTime_Len > 0) {
                TimeData priceI = pricetimes.get(0);
                double dClose = priceI.getClose();
                if (!responseData.hasPriceRange()) {
                    valueHigh = (float) dClose;
                    valueLow = (float) dClose;
                }

                if (Float.isNaN(valueHigh)) {
                    valueHigh = (float) dClose;
                }
                if (Float.isNaN(valueLow)) {
                    valueLow = (float) dClose;
                }
                responseData.isVolumeVisible();
            }

            //计算金额，量，昨收等
            float valueOpen = 0.0f;
            double dZde = 0;
            double dZdf = 0;
            double cjl = 0;
            double cje = 0;
            double dClose = 0;
            double dVol_YS = 0;
            double dAmount_YS = 0;
            TimeData tmp = null;
            double stockMeanLine = 0;
            // Derived fields are recomputed for every entry, history included, because each
            // per-minute figure depends on the entry before it.
            for (int i = 0; i < priceTime_Len; i++) {
                tmp = pricetimes.get(i);
                dClose = tmp.getClose();

                dAmount_YS = tmp.getCjeYS();
                dVol_YS = tmp.getCjlYS();
                // The average line is the cumulative amount divided by the cumulative volume, then
                // by tradingUnit. For example, amount 1,000,000 over volume 10,000 with unit 100
                // gives 1.0. A result of exactly zero is replaced by NaN, which marks that there
                // is no average rather than a price of zero.
                stockMeanLine = dAmount_YS / dVol_YS / tradingUnit;
                if (stockMeanLine == 0) {
                    stockMeanLine = Double.NaN;
                }

                tmp.setStockMeanLine(stockMeanLine);
                // getCjlYS and getCjeYS hold running totals. The per-minute figure is the
                // difference from the previous entry, and the first entry keeps its total; totals
                // 100, 250 and 300 give 100, 150 and 50.
                cjl = dVol_YS;
                cje = dAmount_YS;
                if (i != 0) {
                    cjl -= pricetimes.get(i - 1).getCjlYS();
                }
                if (i != 0) {
                    cje -= pricetimes.get(i - 1).getCjeYS();
                }

                // Change and percent change are measured against the previous close: pre 10 and
                // close 10.5 give 0.5 and 5. Because pre is replaced only after this loop, a pre
                // of 0 makes the percent infinite or NaN here.
                dZde = tmp.getClose() - pre;
                tmp.setCjl(cjl);
                tmp.setCje(cje);
                tmp.setZde(dZde);
                dZdf = dZde / pre * 100;
                tmp.setZdf(dZdf);
                if (formatter.roundToPattern(tmp.getClose(), "#.##")<formatter.roundToPattern(pre, "#.##")) {
                    tmp.setUpOrDown(-1);
                } else {
                    tmp.setUpOrDown(1);
                }

                // Closes of zero or below are left out of the bounds, so the low is not pulled
                // down to zero.
                if (dClose > 0) {
                    valueHigh = (float) Math.max(dClose, valueHigh);
                    /**处理返回最高为0的数据*/
                    valueLow = (float) Math.min(dClose, valueLow);
                }
                // The clamp followed by the assignment keeps valueOpen as the running maximum
                // per-minute volume, which is later stored as the maximum volume. It stays 0 when
                // volume is not visible.
                if (responseData.isVolumeVisible()) {
                    if (cjl < valueOpen) {
                        cjl = valueOpen;
                    }
                    valueOpen = (float) cjl;
                }
            }
            // With no previous close, the midpoint of the observed range is used as the centre; a
            // high of 12 and a low of 10 give 11.
            if (pre == 0) {
                pre = (valueHigh + valueLow) / 2;
            }
            //以昨收为中心对称调整最高最低值
            double preDvalueH = valueHigh - pre;       //最高与昨收的距离
            double preDvalueL = pre - valueLow;
            // The range is made symmetric about pre by stretching the nearer side to match the
            // farther one. With pre 10, high 10.8 and low 9.5, the distances are 0.8 and 0.5, so
            // the low becomes 9.2. When both bounds are at or above pre, the low mirrors the high.
            // Otherwise the high mirrors the low, so a low of 9 gives a high of 11.
            if (valueHigh >= pre && valueLow <= pre) {
                if (preDvalueH >= preDvalueL) {
                    valueLow = (float) (pre - preDvalueH);
                } else {
                    valueHigh = (float) (pre + preDvalueL);
                }
            } else if (valueHigh >= pre && valueLow >= pre) {
                valueLow = (float) (pre - preDvalueH);
            } else {
                valueHigh = (float) (pre - valueLow + pre);
            }
            // These values overwrite the bounds read at the start, so the next call begins from
            // this symmetric range.
            responseData.setPreClose((float) pre);
            responseData.setMaxPrice(valueHigh);
            responseData.setMinPrice(valueLow);
            responseData.setMaxVolume(valueOpen);
            responseData.setMinVolume(0);
            responseData.setPriceTimes(pricetimes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pricetimes;
    }


    /**
     * Performs the same merge and derivation as buildMinData, then widens the bounds and the
     * maximum volume with the earlier-day points in KlineData. responseData gets a single list
     * with those points followed by today's points, plus a date label for each block. The return
     * value holds only today's points.
     */
    public ArrayList<TimeData> buildMinDataMerged(Service.ResponseMin responseMin, List<TimeData> historyData, StaticCodeVo staticCodeVo, TimeShareData responseData, List<TimeData> KlineData) {
        ArrayList<TimeData> allTimes = new ArrayList<>(1000);
        ArrayList<TimeData> pricetimes = null;
        try {
            NumberFormatter formatter = NumberFormatter.getInstance();
            pricetimes = new ArrayList<>(1000);
            double pre = staticCodeVo.getPre();
            double tradingUnit = staticCodeVo.getTradingUnit();
            int count = responseMin.getMinDataCount();

            List<MinOuterClass.Min> datas = responseMin.getMinDataList();
            MinOuterClass.Min min;
            TimeData price;
            if (historyData != null)
                pricetimes.addAll(historyData);
            if (pricetimes.size() == 0) {
                for (int i = 0; i < count; i++) {
                    min = datas.get(i);
                    long dtime = min.getTime();
                    double tmpPrice = min.getPrice();
                    double dvol = min.getVolume();
                    double dAmount = min.getAmount();
                    price = new TimeData(dtime, tmpPrice, dvol, dAmount);
                    if (formatter.roundToPattern(tmpPrice, "#.##")<formatter.roundToPattern(pre, "#.##")) {
                        price.setUpOrDown(-1);
                    } else {
                        price.setUpOrDown(1);
                    }
                    pricetimes.add(price);
                }
            } else {
                int lastIndex = pricetimes.size() - 1;
                long validTime = pricetimes.get(lastIndex).getTime();
                for (int i = 0; i < count; i++) {
                    min = datas.get(i);
                    long dtime = min.getTime();
                    if (dtime < validTime)
                        continue;
                    double tmpPrice = min.getPrice();
                    double dvol = min.getVolume();
                    double dAmount = min.getAmount();
                    price = new TimeData(dtime, tmpPrice, dvol, dAmount);
                    if (formatter.roundToPattern(tmpPrice, "#.##")<formatter.roundToPattern(pre, "#.##")) {
                        price.setUpOrDown(-1);
                    } else {
                        price.setUpOrDown(1);
                    }
                    if (validTime == dtime) {
                        pricetimes.set(lastIndex, price);
                    } else if (dtime > validTime) {
                        pricetimes.add(price);
                    }
                }
            }
            /**计算最高最低价*/
            float valueHigh = responseData.getMaxPrice();
            float valueLow = responseData.getMinPrice();
            int priceTime_Len = pricetimes.size();
            if (priceTime_Len > 0) {
                TimeData priceI = pricetimes.get(0);
                double dClose = priceI.getClose();
                if (!responseData.hasPriceRange()) {
                    valueHigh = (float) dClose;
                    valueLow = (float) dClose;
                }

                if (Float.isNaN(valueHigh)) {
                    valueHigh = (float) dClose;
                }
                if (Float.isNaN(valueLow)) {
                    valueLow = (float) dClose;
                }
                responseData.isVolumeVisible();
            }

            //计算金额，量，昨收等
            float valueOpen = 0.0f;
            double dZde = 0;
            double dZdf = 0;
            double cjl = 0;
            double cje = 0;
            double dClose = 0;
            double dVol_YS = 0;
            double dAmount_YS = 0;
            TimeData tmp = null;
            double stockMeanLine = 0;
            for (int i = 0; i < priceTime_Len; i++) {
                tmp = pricetimes.get(i);
                dClose = tmp.getClose();

                dAmount_YS = tmp.getCjeYS();
                dVol_YS = tmp.getCjlYS();
                stockMeanLine = dAmount_YS / dVol_YS / tradingUnit;
                if (stockMeanLine == 0) {
                    stockMeanLine = Double.NaN;
                }

                tmp.setStockMeanLine(stockMeanLine);
                cjl = dVol_YS;
                cje = dAmount_YS;
                if (i != 0) {
                    cjl -= pricetimes.get(i - 1).getCjlYS();
                }
                if (i != 0) {
                    cje -= pricetimes.get(i - 1).getCjeYS();
                }

                dZde = tmp.getClose() - pre;
                tmp.setCjl(cjl);
                tmp.setCje(cje);
                tmp.setZde(dZde);
                dZdf = dZde / pre * 100;
                tmp.setZdf(dZdf);
                if (formatter.roundToPattern(tmp.getClose(), "#.##")<formatter.roundToPattern(pre, "#.##")) {
                    tmp.setUpOrDown(-1);
                } else {
                    tmp.setUpOrDown(1);
                }

                if (dClose > 0) {
                    valueHigh = (float) Math.max(valueHigh, dClose);
                    /**处理返回最高为0的数据*/
                    valueLow = (float) Math.min(valueLow, dClose);
                }
                if (responseData.isVolumeVisible()) {
                    valueOpen = (float) Math.max(valueOpen, cjl);
                }
            }

            List<String> dateList = new ArrayList<>();
            // KlineData entries are used as they are. Their getCjl is read as a per-minute volume,
            // and none of their derived fields are recomputed here.
            if (KlineData != null && KlineData.size() > 0) {
                TimeData klinedata = KlineData.get(0);
                double close = klinedata.getClose();
                // Bounds that are still NaN at this point, as when today has no points and
                // responseData had none, are seeded from the first earlier-day close.
                if (Float.isNaN(valueHigh)) {
                    valueHigh = (float) close;
                }
                if (Float.isNaN(valueLow)) {
                    valueLow = (float) close;
                }
                int embaLen = KlineData.size();
                TimeData emabar;
                double closeVal;
                double klineCjl;
                for (int i = 0; i < embaLen; i++) {
                    emabar = KlineData.get(i);
                    closeVal = emabar.getClose();
                    klineCjl = emabar.getCjl();
                    if (closeVal > 0) {
                        valueHigh = (float) Math.max(valueHigh, closeVal);
                        /**处理返回最高为0的数据*/
                        valueLow = (float) Math.min(valueLow, closeVal);
                    }
                    if (responseData.isVolumeVisible()) {
                        valueOpen = (float) Math.max(valueOpen, klineCjl);
                    }
                }
                // The KlineData block goes before today's points and gets one empty label for the
                // whole block.
                allTimes.addAll(KlineData);
                dateList.add("");
            }
            if (pricetimes.size() > 0) {
                allTimes.addAll(pricetimes);
                // The label for today's block is the date of its last point. Times are multiplied
                // by 1000 before being formatted as yyyy/MM/dd, so they are held in seconds.
                long time = pricetimes.get(pricetimes.size() - 1).getTime();
                dateList.add(DateFormatter.getInstance().format("yyyy/MM/dd", time * 1000));
            }

            responseData.setDateLabels(dateList);
            responseData.setPriceTimes(allTimes);
            responseData.setMultiDay(true);
            // Uses the same previous-close fallback and symmetric range as buildMinData, but over
            // both today's and earlier-day prices. Here setPriceTimes has already received the
            // combined list above, not the returned one.
            if (pre == 0) {
                pre = (valueHigh + valueLow) / 2;
            }
            //以昨收为中心对称调整最高最低值
            double preDvalueH = valueHigh - pre;       //最高与昨收的距离
            double preDvalueL = pre - valueLow;
            if (valueHigh >= pre && valueLow <= pre) {
                if (preDvalueH >= preDvalueL) {
                    valueLow = (float) (pre - preDvalueH);
                } else {
                    valueHigh = (float) (pre + preDvalueL);
                }
            } else if (valueHigh >= pre && valueLow >= pre) {
                valueLow = (float) (pre - preDvalueH);
            } else {
                valueHigh = (float) (pre - valueLow + pre);
            }
            responseData.setPreClose((float) pre);
            responseData.setMaxPrice(valueHigh);
            responseData.setMinPrice(valueLow);
            responseData.setMaxVolume(valueOpen);
            responseData.setMinVolume(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pricetimes;
    }

    /**
     * Converts one response on its own, with no history, merge, bounds or TimeShareData, and
     * derives the same fields for each point. On failure it prints the error and returns the list
     * built so far.
     */
    public List<TimeData> buildMinDataSimple(Service.ResponseMin responseMin, StaticCodeVo staticCodeVo) {
        List<TimeData> pricetimes = null;
        try {
            NumberFormatter formatter = NumberFormatter.getInstance();

            double pre = staticCodeVo.getPre();
            double tradingUnit = staticCodeVo.getTradingUnit();
            int count = responseMin.getMinDataCount();

            List<MinOuterClass.Min> datas = responseMin.getMinDataList();
            MinOuterClass.Min min;
            TimeData price;
            pricetimes = new ArrayList<>(1000);
            // Every point is taken in server order, and none is dropped or replaced by time.
            for (int i = 0; i < count; i++) {
                min = datas.get(i);
                long dtime = min.getTime();
                double tmpPrice = min.getPrice();
                double dvol = min.getVolume();
                double dAmount = min.getAmount();
                price = new TimeData(dtime, tmpPrice, dvol, dAmount);
                if (formatter.roundToPattern(tmpPrice, "#.##")<formatter.roundToPattern(pre, "#.##")) {
                    price.setUpOrDown(-1);
                } else {
                    price.setUpOrDown(1);
                }
                pricetimes.add(price);
            }
            //计算金额，量，昨收等
            double dZde = 0;
            double dZdf = 0;
            double cjl = 0;
            double cje = 0;
            TimeData tmp = null;
            double stockMeanLine = 0;
            // The derivation matches buildMinData: running totals become per-minute differences,
            // change and percent are measured against pre, and a zero average becomes NaN.
            for (int i = 0; i < pricetimes.size(); i++) {
                tmp = pricetimes.get(i);
                double dAmount_YS = tmp.getCjeYS();
                double dVol_YS = tmp.getCjlYS();
                stockMeanLine = dAmount_YS / dVol_YS / tradingUnit;
                if (stockMeanLine == 0) {
                    stockMeanLine = Double.NaN;
                }
                tmp.setStockMeanLine(stockMeanLine);
                cjl = dVol_YS;
                cje = dAmount_YS;
                if (i != 0) {
                    cjl -= pricetimes.get(i - 1).getCjlYS();
                }
                if (i != 0) {
                    cje -= pricetimes.get(i - 1).getCjeYS();
                }

                dZde = tmp.getClose() - pre;
                tmp.setCjl(cjl);
                tmp.setCje(cje);
                tmp.setZde(dZde);
                dZdf = dZde / pre * 100;
                tmp.setZdf(dZdf);
                if (formatter.roundToPattern(tmp.getClose(), "#.##")<formatter.roundToPattern(pre, "#.##")) {
                    tmp.setUpOrDown(-1);
                } else {
                    tmp.setUpOrDown(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pricetimes;
    }


    /**
     * Builds and writes one minute request. When earlier points exist, the begin time is the last
     * point's time, so the reply starts at that minute and buildMinData can replace or extend the
     * tail of the list. Without earlier points, limits is set to 0 and no begin time is given.
     */
    public void writeMinRequest(String name, OutputStream out, Service.SubType subType, String market, String stockID, List<TimeData> timeList) throws IOException {
        // The key joins code, market, message name and caller name, so different callers for the
        // same code get separate entries in QuoteDataManager.
        String key = stockID + "." + market + RaltarelMsgIDProto.EnumMsgID.Msg_Quotation_ReqMin.name() + name;
        Service.RequestMin requestMin = null;
        if (timeList != null && timeList.size() > 0) {
            long startTime = timeList.get(timeList.size() - 1).getTime();
            Logger.debug(tag, "subcribeMin starttime=" + startTime);
            requestMin = Service.RequestMin.newBuilder()
                    .setFrequency(Service.FrequencyType.FreqDefault)
                    .setInstrument(stockID)
                    .setBegintime(startTime)
                    .setMarket(market)
                    .setSub(subType)
                    .build();
        } else {
            requestMin = Service.RequestMin.newBuilder()
                    .setFrequency(Service.FrequencyType.FreqDefault)
                    .setInstrument(stockID)
                    .setLimits(0)
                    .setMarket(market)
                    .setSub(subType)
                    .build();
        }
        // The request is stored under its key before it is sent, and the id is put into the head.
        // onMinResponse looks the request up by the id in the reply head, so storing and sending
        // must stay together.
        long reqID = QuoteDataManager.getInstance().getOrAssignId(key);
        QuoteDataManager.getInstance().putValue(key, requestMin);
        RaltarelBaseProto.BaseHead baseHead = MessageUtils.buildHead(reqID, RaltarelMsgIDProto.EnumMsgID.Msg_Quotation_ReqMin);
        RaltarelBaseProto.BaseBody baseBody = RaltarelBaseProto.BaseBody.newBuilder()
                .setMsgData(requestMin.toByteString())
                .build();

        RaltarelBaseProto.BaseMsg baseMsg = RaltarelBaseProto.BaseMsg.newBuilder()
                .setHead(baseHead)
                .setBody(baseBody)
                .build();
        MessageUtils.writeMsg(out, baseMsg);
    }

    /**
     * Follows the same flow as writeMinRequest but is bounded by endtime instead of a begin time,
     * with limits 0. It builds the same key, so for a given name it overwrites whatever
     * writeMinRequest stored there.
     */
    public void writeMinRequestEnd(final String name, OutputStream out, Service.SubType subType, final String market, final String stockID, long endtime) throws IOException {
        String key = stockID + "." + market + RaltarelMsgIDProto.EnumMsgID.Msg_Quotation_ReqMin.name() + name;
        Service.RequestMin requestMin = null;
        requestMin = Service.RequestMin.newBuilder()
                .setFrequency(Service.FrequencyType.FreqDefault)
                .setInstrument(stockID)
                .setMarket(market)
                .setLimits(0)
                .setEndtime(endtime)
                .setSub(subType)
                .build();
        long reqID = QuoteDataManager.getInstance().getOrAssignId(key);
        QuoteDataManager.getInstance().putValue(key, requestMin);
        RaltarelBaseProto.BaseHead baseHead = MessageUtils.buildHead(reqID, RaltarelMsgIDProto.EnumMsgID.Msg_Quotation_ReqMin);
        RaltarelBaseProto.BaseBody baseBody = RaltarelBaseProto.BaseBody.newBuilder()
                .setMsgData(requestMin.toByteString())
                .build();

        RaltarelBaseProto.BaseMsg baseMsg = RaltarelBaseProto.BaseMsg.newBuilder()
                .setHead(baseHead)
                .setBody(baseBody)
                .build();
        MessageUtils.writeMsg(out, baseMsg);
    }

    /**
     * 获取分钟数据
     *
     * @param name
     * @param subType
     * @param market
     * @param stockID
     * @param endtime
     */
    public void subscribeMinByEnd(final String name, final Service.SubType subType, final String market, final String stockID, final long endtime) {
        // Nothing is sent here. The writer is queued on ConnectionManager, and writeMinRequestEnd
        // runs only when write is called with the connection stream, so the request is built at
        // send time.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {

            @Override
            public void write(OutputStream out) throws IOException {
                writeMinRequestEnd(name, out, subType, market, stockID, endtime);
            }
        });
    }

    /**
     * 获取分钟数据
     *
     * @param name
     * @param subType
     * @param market
     * @param stockID
     */
    public void subscribeMinByList(final String name, final Service.SubType subType, final String market, final String stockID, final List<TimeData> timeList) {
        // Queued like subscribeMinByEnd. timeList is read only when write runs, so points added to
        // it before then move the begin time forward.
        ConnectionManager.getInstance().addRequest(new MessageSender.RequestWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                writeMinRequest(name, out, subType, market, stockID, timeList);
            }
        });
    }

    /**
     * 获取历史分钟数据
     *
     * @param market
     * @param stockID
     * @param endtime
     * @param limit
     */
    public void queryMin(final String market, final String stockID, final long endtime, final int limit) {
        // Builds an HTTP history request running from time 0 to endtime, capped at limit, and
        // hands it to fetchMin. No subscription type is set, and an encoding exception is printed
        // and dropped.
        try {
            fetchMin(Service.RequestMin.newBuilder()
                    .setBegintime(0)
                    .setEndtime(endtime)
                    .setLimits(limit)
                    .setMarket(market)
                    .setInstrument(stockID)
                    .build());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void fetchMin(final Service.RequestMin request) throws UnsupportedEncodingException {
        RetrofitProxy retrofitProxy = new RetrofitProxy();
        // Each call creates a new proxy and API instance against the history base URL.
        QuoteApi api = (QuoteApi) retrofitProxy.createWithBaseUrl(QuoteApi.class, CacheConfig.getHistoryUrl());
        // Market, instrument and limit are URL-encoded as UTF-8, times are sent as decimal
        // strings, and "MIN" is passed as the data type to fetchKline. Results are observed on the
        // io scheduler.
        api.fetchKline(URLEncoder.encode(request.getMarket(), "UTF-8"),
                URLEncoder.encode(request.getInstrument(), "UTF-8"), "MIN",
                String.valueOf(request.getBegintime()),
                String.valueOf(request.getEndtime()),
                URLEncoder.encode(String.valueOf(request.getLimits()), "UTF-8"))
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The body stream is parsed as a protobuf ResponseMin. A cast or parse
                        // failure is printed, and nothing is posted.
                        ResponseBody responseBody = (ResponseBody) o;
                        try {
                            Service.ResponseMin responseKLine = Service.ResponseMin.parseFrom(responseBody.byteStream());
                            String key = request.getInstrument() + "." + request.getMarket();
                            // An empty reply posts nothing, so subscribers get no signal for a
                            // range without data. The posted data is named after the first point's
                            // trading day and carries the query's end time.
                            if (responseKLine.getMinDataList().size() > 0) {
                                ResponseMinData responseData = new ResponseMinData(key);
                                responseData.setResponseMin(responseKLine);
                                responseData.setName(responseKLine.getMinData(0).getTradingDay());
                                responseData.setEndTime(request.getEndtime());
                                RxBus.getInstance().post(responseData);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
