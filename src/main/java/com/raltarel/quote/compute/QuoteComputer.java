/*
 * Turns server quote messages into chart series for the client: QuoteMin points become intraday
 * TimeData lists, and QuoteKline bars become KLineData lists. The timeline methods copy the cached
 * list, replace or append server points from the last cached time onward, then walk the whole list
 * to derive per-point values and colours against a reference price. That price is the
 * pre-settlement price, or the pre-close price when the pre-settlement price is zero. Two of them
 * also write price and volume ranges into the TimeShareData. The K-line methods either put server
 * bars after the client's bars or put client bars after the server's. Each method catches any
 * Exception, prints it and returns whatever list it has built so far.
 */
package com.raltarel.quote.compute;

import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.StaticCodeVo;
import com.alrevel.quote2.model.TimeData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.alrevel.common.utils.DateFormatter;
import com.talranix.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

import quote.Service;

/**
 * Holds only static methods; the one outside state read is the rise and fall colours on
 * RaltaRelApplication.dataManager.
 */
public class QuoteComputer {

    /**
     * Merges min data into the cached timeline and updates the chart ranges.
     *
     * @param quoteMin      min data.
     * @param cachedTimes   timeline already held by the client.
     * @param staticCodeVo  codevo
     * @param timeShareData chart data receiving the ranges and the timeline.
     */
    public static ArrayList<TimeData> computeTimeLine(RaltarelQuoteProto.QuoteMin quoteMin, ArrayList<TimeData> cachedTimes, StaticCodeVo staticCodeVo, TimeShareData timeShareData) {
        // Returned as null only when NumberFormatter.getInstance() throws before the list below is
        // created.
        ArrayList<TimeData> clonetimes = null;

        try {
            NumberFormatter nf = NumberFormatter.getInstance();
            clonetimes = new ArrayList<>(1000);

            // For example, pre-settlement 0 and pre-close 12.5 give 12.5, while pre-settlement
            // 12.4 gives 12.4 whatever the pre-close is.
            double price = (staticCodeVo.getPreSettlementPrice() == 0 ? staticCodeVo.getPreClosePrice() : staticCodeVo.getPreSettlementPrice());
            double tradingUnit = staticCodeVo.getTradingUnit();

            // A null message adds no points, but the cached timeline and the ranges are still
            // recomputed below.
            int len = quoteMin == null ? 0 : quoteMin.getPriceCount();

            if (cachedTimes != null) {
                // Only the list is copied; the TimeData objects are shared, so the values set in
                // the loop below also change the objects held in cachedTimes.
                clonetimes.addAll(cachedTimes);
            }

            // With nothing cached, every server point is taken in message order, with no check on
            // time order or duplicates.
            if (clonetimes.size() == 0) {
                for (int i = 0; i < len; i++) {
                    long time = quoteMin.getTime(i);
                    double tdprice = quoteMin.getPrice(i);
                    double volume = quoteMin.getVolume(i);
                    double amount = quoteMin.getAmount(i);
                    long id = quoteMin.getID(i);
                    TimeData timeData = new TimeData(time, tdprice, volume, amount);
                    timeData.setId(id);

                    // Both prices go through the same "#.##" rounding before the comparison, so a
                    // point equal to the reference after rounding gets the rise colour; only a
                    // strictly lower one gets the fall colour.
                    if (nf.roundToPattern(tdprice, "#.##") < nf.roundToPattern(price, "#.##")) {
                        timeData.setColor(RaltaRelApplication.dataManager.fallColor);
                    } else {
                        timeData.setColor(RaltaRelApplication.dataManager.riseColor);
                    }

                    clonetimes.add(timeData);
                }
            } else {
                // only points at or after the last cached one are taken over
                int lastIndex = clonetimes.size() - 1;
                // lastIndex and lastTime are fixed before the loop, so each server point is
                // compared with the last cached point, not with points appended in this call.
                // Example: cached last time 600 and server times 540, 600, 660 mean 540 is
                // dropped, 600 replaces the last cached point and 660 is appended.
                long lastTime = clonetimes.get(lastIndex).getTime();
                for (int i = 0; i < len; i++) {
                    long time = quoteMin.getTime(i);
                    if (time >= lastTime) {
                        double tdprice = quoteMin.getPrice(i);
                        double volume = quoteMin.getVolume(i);
                        double amount = quoteMin.getAmount(i);
                        long id = quoteMin.getID(i);
                        TimeData timeData = new TimeData(time, tdprice, volume, amount);
                        timeData.setId(id);

                        if (nf.roundToPattern(tdprice, "#.##") < nf.roundToPattern(price, "#.##")) {
                            timeData.setColor(RaltaRelApplication.dataManager.fallColor);
                        } else {
                            timeData.setColor(RaltaRelApplication.dataManager.riseColor);
                        }

                        if (time == lastTime) {
                            clonetimes.set(lastIndex, timeData);
                        } else if (time > lastTime) {
                            clonetimes.add(timeData);
                        }
                    }
                }
            }

            // The range starts from the values TimeShareData already holds, so repeated calls only
            // widen it. When hasPriceRange() is false, or a bound is NaN, it restarts from the
            // first point's close.
            float maxPrice = timeShareData.getMaxPrice();
            float minPrice = timeShareData.getMinPrice();
            if (clonetimes.size() > 0) {
                double firstClose = clonetimes.get(0).getClose();
                if (!timeShareData.hasPriceRange()) {
                    maxPrice = (float) firstClose;
                    minPrice = maxPrice;
                }
                if (Float.isNaN(maxPrice)) {
                    maxPrice = (float) firstClose;
                }
                if (Float.isNaN(minPrice)) {
                    minPrice = (float) firstClose;
                }
                timeShareData.isVolumeVisible();
            }

            // Unlike the price range, the volume peak is rebuilt from zero on every call.
            float maxVolume = 0.0F;
            for (int i = 0; i < clonetimes.size(); i++) {
                TimeData d = clonetimes.get(i);
                double close = d.getClose();
                // getCjlYS and getCjeYS are treated as running totals: each point's own cjl and
                // cje are its total minus the previous point's. Example: totals 100, 250, 400 give
                // 100, 150, 150.
                double cje = d.getCjeYS();
                double cjl = d.getCjlYS();

                // Uses the running totals before differencing. Example: cjeYS 50000, cjlYS 100 and
                // tradingUnit 10 give 50. A result of exactly zero is stored as NaN rather than 0.
                double avg = cje / cjl / tradingUnit;

                if (avg == 0) {
                    avg = Double.NaN;
                }

                d.setStockMeanLine(avg);
                if (i != 0) {
                    cjl -= clonetimes.get(i - 1).getCjlYS();
                }
                if (i != 0) {
                    cje -= clonetimes.get(i - 1).getCjeYS();
                }
                // Example: close 10.5 against price 10 gives zde 0.5 and zdf 5.0.
                double zde = d.getClose() - price;
                d.setCjl(cjl);
                d.setCje(cje);
                d.setZde(zde);
                d.setZdf(zde / price * 100);

                // Every point is recoloured, cached ones included, so all colours follow the
                // current reference price.
                if (nf.roundToPattern(d.getClose(), "#.##") < nf.roundToPattern(price, "#.##")) {
                    clonetimes.get(i).setColor(RaltaRelApplication.dataManager.fallColor);
                } else {
                    clonetimes.get(i).setColor(RaltaRelApplication.dataManager.riseColor);
                }

                // Closes of zero or below leave the price range unchanged.
                if (close > 0) {
                    maxPrice = (float) Math.max(close, maxPrice);
                    minPrice = (float) Math.min(close, minPrice);
                }
                // The peak uses the per-point cjl after differencing, and it stays 0 when volume
                // is not visible.
                if (timeShareData.isVolumeVisible()) {
                    maxVolume = (float) (cjl < maxVolume ? maxVolume : cjl);
                }
            }

            // With no reference price, the midpoint of the range is used, e.g. 11 and 9 give 10.
            // This affects only the centring below and setPreClose; zde and zdf above were already
            // computed with the zero price.
            if (price == 0) {
                price = (maxPrice + minPrice) / 2.0F;
            }

            // make the price range symmetric around the reference price
            double max = maxPrice;
            double min;
            // min is assigned only in this branch. Example with price 10: max 10.6 and min 9.8
            // give up 0.6 and down 0.2, so min becomes 9.4; max 10.2 and min 9.5 give up 0.2 and
            // down 0.5, so max becomes 10.5.
            if (max >= price && (min = minPrice) <= price) {
                double up = max - price;
                double down = price - min;
                if (up >= down) {
                    minPrice = (float) (price - up);
                } else {
                    maxPrice = (float) (down + price);
                }
            } else if (max >= price && minPrice >= price) {
                minPrice = (float) (price - (max - price));
            } else {
                // Reached when max is below the price: max is mirrored from min, e.g. min 9.0
                // around 10 gives max 11.0.
                maxPrice = (float) (price - minPrice + price);
            }

            // TimeShareData receives the same list object that is returned.
            timeShareData.setPreClose((float) price);
            timeShareData.setMaxPrice(maxPrice);
            timeShareData.setMinPrice(minPrice);
            timeShareData.setMaxVolume(maxVolume);
            timeShareData.setMinVolume(0.0F);
            timeShareData.setPriceTimes(clonetimes);
            return clonetimes;
        } catch (Exception e) {
            // After an exception, the returned list may be partly built and TimeShareData may not
            // have been updated.
            e.printStackTrace();
        }

        return clonetimes;
    }

    /**
     * Merges min data into the cached timeline and shows it after the previous day's timeline.
     *
     * @param quoteMin      min data.
     * @param cachedTimes   timeline already held by the client.
     * @param staticCodeVo  codevo
     * @param timeShareData chart data receiving the ranges and both timelines.
     * @param previousTimes timeline of the previous day.
     */
    public static ArrayList<TimeData> computeMultiDayTimeLine(RaltarelQuoteProto.QuoteMin quoteMin, ArrayList<TimeData> cachedTimes, StaticCodeVo staticCodeVo, TimeShareData timeShareData,
            ArrayList<TimeData> previousTimes) {
        // Collects the previous day's points first and then the current day's; this combined list
        // goes to TimeShareData, while only the current day's list is returned.
        ArrayList<TimeData> allTimes = new ArrayList<>(1000);
        ArrayList<TimeData> clonetimes = null;

        try {
            NumberFormatter nf = NumberFormatter.getInstance();
            clonetimes = new ArrayList<>(1000);

            double price = (staticCodeVo.getPreSettlementPrice() == 0 ? staticCodeVo.getPreClosePrice() : staticCodeVo.getPreSettlementPrice());
            double tradingUnit = staticCodeVo.getTradingUnit();

            // The merge and per-point derivation up to the label step work as in computeTimeLine.
            int len = quoteMin == null ? 0 : quoteMin.getPriceCount();

            if (cachedTimes != null) {
                clonetimes.addAll(cachedTimes);
            }

            if (clonetimes.size() == 0) {
                for (int i = 0; i < len; i++) {
                    long time = quoteMin.getTime(i);
                    double tdprice = quoteMin.getPrice(i);
                    double volume = quoteMin.getVolume(i);
                    double amount = quoteMin.getAmount(i);
                    long id = quoteMin.getID(i);
                    TimeData timeData = new TimeData(time, tdprice, volume, amount);
                    timeData.setId(id);

                    if (nf.roundToPattern(tdprice, "#.##") < nf.roundToPattern(price, "#.##")) {
                        timeData.setColor(RaltaRelApplication.dataManager.fallColor);
                    } else {
                        timeData.setColor(RaltaRelApplication.dataManager.riseColor);
                    }

                    clonetimes.add(timeData);
                }
            } else {
                // only points at or after the last cached one are taken over
                int lastIndex = clonetimes.size() - 1;
                // Fixed before the loop: a point equal to it replaces the last cached point, and a
                // later one is appended.
                long lastTime = clonetimes.get(lastIndex).getTime();
                for (int i = 0; i < len; i++) {
                    long time = quoteMin.getTime(i);
                    if (time >= lastTime) {
                        double tdprice = quoteMin.getPrice(i);
                        double volume = quoteMin.getVolume(i);
                        double amount = quoteMin.getAmount(i);
                        long id = quoteMin.getID(i);
                        TimeData timeData = new TimeData(time, tdprice, volume, amount);
                        timeData.setId(id);

                        if (nf.roundToPattern(tdprice, "#.##") < nf.roundToPattern(price, "#.##")) {
                            timeData.setColor(RaltaRelApplication.dataManager.fallColor);
                        } else {
                            timeData.setColor(RaltaRelApplication.dataManager.riseColor);
                        }

                        if (time == lastTime) {
                            clonetimes.set(lastIndex, timeData);
                        } else if (time > lastTime) {
                            clonetimes.add(timeData);
                        }
                    }
                }
            }

            // Range seeding works as in computeTimeLine; the previous day is folded in further
            // down.
            float maxPrice = timeShareData.getMaxPrice();
            float minPrice = timeShareData.getMinPrice();
            if (clonetimes.size() > 0) {
                double firstClose = clonetimes.get(0).getClose();
                if (!timeShareData.hasPriceRange()) {
                    maxPrice = (float) firstClose;
                    minPrice = maxPrice;
                }
                if (Float.isNaN(maxPrice)) {
                    maxPrice = (float) firstClose;
                }
                if (Float.isNaN(minPrice)) {
                    minPrice = (float) firstClose;
                }
                timeShareData.isVolumeVisible();
            }

            float maxVolume = 0.0F;
            for (int i = 0; i < clonetimes.size(); i++) {
                TimeData d = clonetimes.get(i);
                double close = d.getClose();
                double cje = d.getCjeYS();
                double cjl = d.getCjlYS();

                // Same mean-line rule as computeTimeLine, using running totals before differencing
                // and storing zero as NaN.
                double avg = cje / cjl / tradingUnit;

                if (avg == 0) {
                    avg = Double.NaN;
                }

                d.setStockMeanLine(avg);
                if (i != 0) {
                    cjl -= clonetimes.get(i - 1).getCjlYS();
                }
                if (i != 0) {
                    cje -= clonetimes.get(i - 1).getCjeYS();
                }
                double zde = d.getClose() - price;
                d.setCjl(cjl);
                d.setCje(cje);
                d.setZde(zde);
                d.setZdf(zde / price * 100);

                if (nf.roundToPattern(d.getClose(), "#.##") < nf.roundToPattern(price, "#.##")) {
                    clonetimes.get(i).setColor(RaltaRelApplication.dataManager.fallColor);
                } else {
                    clonetimes.get(i).setColor(RaltaRelApplication.dataManager.riseColor);
                }

                if (close > 0) {
                    maxPrice = (float) Math.max(maxPrice, close);
                    minPrice = (float) Math.min(minPrice, close);
                }
                if (timeShareData.isVolumeVisible()) {
                    maxVolume = (float) Math.max(maxVolume, cjl);
                }
            }

            // One label per day that has points: an empty string for the previous day, then the
            // current day's date.
            List<String> dateLabels = new ArrayList<>();
            if (previousTimes != null && previousTimes.size() > 0) {
                // Previous-day points only widen the ranges: they are not recoloured or
                // recomputed, and their volume comes from getCjl rather than from the running
                // totals.
                double firstClose = previousTimes.get(0).getClose();
                if (Float.isNaN(maxPrice)) {
                    maxPrice = (float) firstClose;
                }
                if (Float.isNaN(minPrice)) {
                    minPrice = (float) firstClose;
                }
                for (int i = 0; i < previousTimes.size(); i++) {
                    TimeData d = previousTimes.get(i);
                    double close = d.getClose();
                    double cjl = d.getCjl();
                    if (close > 0) {
                        maxPrice = (float) Math.max(maxPrice, close);
                        minPrice = (float) Math.min(minPrice, close);
                    }
                    if (timeShareData.isVolumeVisible()) {
                        maxVolume = (float) Math.max(maxVolume, cjl);
                    }
                }
                allTimes.addAll(previousTimes);
                dateLabels.add("");
            }
            if (clonetimes != null && clonetimes.size() > 0) {
                allTimes.addAll(clonetimes);
                // The last current-day point's time is multiplied by 1000 before formatting, so it
                // is treated as seconds.
                dateLabels.add(DateFormatter.getInstance().format("yyyy/MM/dd", clonetimes.get(clonetimes.size() - 1).getTime() * 1000L));
            }
            // The combined timeline and labels are stored before the ranges are centred, so a
            // later exception can leave new points with old ranges.
            timeShareData.setDateLabels(dateLabels);
            timeShareData.setPriceTimes(allTimes);
            timeShareData.setMultiDay(true);

            // The midpoint fallback here covers both days' closes, because the previous day
            // already widened the range.
            if (price == 0) {
                price = (maxPrice + minPrice) / 2.0F;
            }

            // make the price range symmetric around the reference price
            double max = maxPrice;
            double min;
            // Same symmetric centring as in computeTimeLine, now over the two-day range.
            if (max >= price && (min = minPrice) <= price) {
                double up = max - price;
                double down = price - min;
                if (up >= down) {
                    minPrice = (float) (price - up);
                } else {
                    maxPrice = (float) (down + price);
                }
            } else if (max >= price && minPrice >= price) {
                minPrice = (float) (price - (max - price));
            } else {
                maxPrice = (float) (price - minPrice + price);
            }

            timeShareData.setPreClose((float) price);
            timeShareData.setMaxPrice(maxPrice);
            timeShareData.setMinPrice(minPrice);
            timeShareData.setMaxVolume(maxVolume);
            timeShareData.setMinVolume(0.0F);
            return clonetimes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clonetimes;
    }

    /**
     * min to timeline
     *
     * @param quoteMin          min data.
     * @param staticCodeVo      codevo
     */
    public static ArrayList<TimeData> buildTimeLine(RaltarelQuoteProto.QuoteMin quoteMin, StaticCodeVo staticCodeVo) {
        // Stays null when the message or staticCodeVo is null, because the exception is thrown
        // before the list is created.
        ArrayList<TimeData> clonetimes = null;

        try {
            NumberFormatter nf = NumberFormatter.getInstance();

            double price = (staticCodeVo.getPreSettlementPrice() == 0 ? staticCodeVo.getPreClosePrice() : staticCodeVo.getPreSettlementPrice());
            double tradingUnit = staticCodeVo.getTradingUnit();

            // The point count comes from the price list; if a parallel list is shorter, the index
            // read below throws and a partial list is returned.
            int len = quoteMin.getPriceList().size();
            clonetimes = new ArrayList<>(1000);

            // Every server point is converted in order, with no cache, no merge and no
            // TimeShareData update.
            for (int i = 0; i < len; i++) {

                long time = quoteMin.getTime(i);
                double tdprice = quoteMin.getPrice(i);
                double volume = quoteMin.getVolume(i);
                double amount = (quoteMin.getAmount(i));
                TimeData timeData = new TimeData(time, tdprice, volume, amount);

                if (nf.roundToPattern(tdprice, "#.##") < nf.roundToPattern(price, "#.##")) {
                    timeData.setColor(RaltaRelApplication.dataManager.fallColor);
                } else {
                    timeData.setColor(RaltaRelApplication.dataManager.riseColor);
                }

                clonetimes.add(timeData);
            }


            for (int i = 0; i < clonetimes.size(); i++) {
                TimeData d = clonetimes.get(i);

                // Same mean line as the other timeline methods: running totals over trading unit,
                // and zero is stored as NaN.
                double avg = d.getCjeYS() / d.getCjlYS() / tradingUnit;

                if (avg == 0) {
                    avg = Double.NaN;
                }

                d.setStockMeanLine(avg);
                // The first point keeps its totals; each later point takes the difference from the
                // point before it.
                d.setCjl(i == 0 ? d.getCjlYS() : d.getCjlYS() - clonetimes.get(i - 1).getCjlYS());
                d.setCje(i == 0 ? d.getCjeYS() : d.getCjeYS() - clonetimes.get(i - 1).getCjeYS());
                double zde = d.getClose() - price;
                d.setZde(zde);
                d.setZdf(zde / price * 100);


                if (nf.roundToPattern(d.getClose(), "#.##") < nf.roundToPattern(price, "#.##")) {
                    d.setColor(RaltaRelApplication.dataManager.fallColor);
                } else {
                    d.setColor(RaltaRelApplication.dataManager.riseColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clonetimes;
    }


    /**
     *
     * @param quoteKline server message
     * @param clientKLine K-lines already held by the client
     * @return client K-lines with the server bars appended or replacing the last one
     */
    public static ArrayList<KLineData> appendKLine(RaltarelQuoteProto.QuoteKline quoteKline, ArrayList<KLineData> clientKLine, Service.PeriodType type) {
        // Never null, so callers always get a list, empty after an early failure.
        ArrayList<KLineData> ret = new ArrayList<>(1000);
        try {
            // The bar count comes from the open list; the other parallel lists are read by the
            // same index.
            int len = quoteKline.getOpenList().size();
            if (clientKLine != null) {
                ret.addAll(clientKLine);
            }

            if (ret.size() != 0) {
                int lastIndex = ret.size() - 1;
                long lastTime = ret.get(lastIndex).getTime();
                for (int i = 0; i < len; i++) {
                    long time = quoteKline.getTime(i);
                    // Bars older than the client's last bar are logged and skipped.
                    if (time < lastTime) {
                        Logger.log("IComputer", "忽略 currtime=" + time + ",lasttime=" + lastTime);
                    } else {
                        double open = (quoteKline.getOpen(i));
                        double close = (quoteKline.getClose(i));
                        double high = (quoteKline.getHigh(i));
                        double low = (quoteKline.getLow(i));
                        // A zero or NaN open or low falls back to the close, e.g. open 0 and close
                        // 12.3 give open 12.3; high is kept as sent.
                        if (open == 0 || Double.isNaN(open)) {
                            open = close;
                        }
                        if (low == 0 || Double.isNaN(low)) {
                            low = close;
                        }
                        double volume = (quoteKline.getVolume(i));
                        double amount = (quoteKline.getAmount(i));
                        long id = quoteKline.getID(i);

                        KLineData d = new KLineData(time, open, close, high, low, amount, volume);
                        d.setId(id);
                        // lastIndex is fixed before the loop, so a bar with the same time always
                        // overwrites the client's original last bar, and each newer bar is
                        // appended.
                        if (time > lastTime) {
                            ret.add(d);
                        } else {
                            ret.set(lastIndex, d);
                        }
                    }
                }
                // The early return keeps the empty-client branch below from adding the server bars
                // a second time.
                return ret;
            }

            // With no client bars, every server bar is converted and added in message order.
            for (int i = 0; i < len; i++) {
                long time = (quoteKline.getTime(i));
                double open = (quoteKline.getOpen(i));
                double close = (quoteKline.getClose(i));
                double high = (quoteKline.getHigh(i));
                double low = (quoteKline.getLow(i));
                long id = quoteKline.getID(i);
                if (open == 0 || Double.isNaN(open)) {
                    open = close;
                }
                if (low == 0 || Double.isNaN(low)) {
                    low = close;
                }
                double volume = (quoteKline.getVolume(i));
                double amount = (quoteKline.getAmount(i));

                KLineData d = new KLineData(time, open, close, high, low, amount, volume);
                d.setId(id);
                ret.add(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     *
     * @param quoteKline server message
     * @param clientKLine local BD data
     * @return RET temp result merged
     */
    public static ArrayList<KLineData> mergeKLine(RaltarelQuoteProto.QuoteKline quoteKline, ArrayList<KLineData> clientKLine, Service.PeriodType type) {
        ArrayList<KLineData> ret = new ArrayList<>(1000);
        try {
            int len = quoteKline.getOpenList().size();
            // Server bars come first in the result, in message order, with the same open and low
            // fallbacks as appendKLine.
            for (int i = 0; i < len; i++) {
                long time = (quoteKline.getTime(i));
                double open = (quoteKline.getOpen(i));
                double close = (quoteKline.getClose(i));
                double high = (quoteKline.getHigh(i));
                double low = (quoteKline.getLow(i));
                double volume = (quoteKline.getVolume(i));
                double amount = (quoteKline.getAmount(i));
                long id = quoteKline.getID(i);
                if (open == 0 || Double.isNaN(open)) {
                    open = close;
                }
                if (low == 0 || Double.isNaN(low)) {
                    low = close;
                }

                KLineData d = new KLineData(time, open, close, high, low, amount, volume);

                d.setId(id);
                ret.add(d);
            }

            //filter date
            long tinyBDLastTime = ret.isEmpty() ? Long.MIN_VALUE : ret.get(ret.size() - 1).getTime();

            if (clientKLine != null) {

                // The client list is expected in ascending time: from the first newer bar on, the
                // rest are added without further checks. Example: server last time 300 and client
                // times 200, 300, 400, 500 mean 200 and 300 are logged and 400 and 500 are
                // appended.
                for (int i = 0; i < clientKLine.size(); i++) {
                    long currtime = clientKLine.get(i).getTime();
                    if (currtime > tinyBDLastTime) {
                        ret.addAll(clientKLine.subList(i, clientKLine.size()));
                        break;
                    } else {
                        Logger.log("QuoteComputer", "忽略 currtime=" + currtime + ",lasttime=" + tinyBDLastTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


}
