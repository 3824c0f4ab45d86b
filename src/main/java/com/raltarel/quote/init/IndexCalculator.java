/*
 * Computes chart indicators over a list of KLineData bars and writes each result object back into
 * the bars through their setters, so the list is changed in place and also returned. calculate
 * picks one calculator from an IndexType. Every calculator walks the list forward from index 0,
 * keeping running window sums or recomputing a window with the private helpers. It sets a result
 * on every bar, with 0 or NaN placeholders until enough bars exist. KDJ, MACD's DEA, the CR
 * averages and DMA's AMA read values already stored on earlier bars in the same pass, so the
 * forward order is required.
 */
package com.raltarel.quote.init;

import com.alrevel.quote2.model.KLineData;

import java.util.List;

public class IndexCalculator {
    /**
     * Types with no branch here (No, TRIX, OBV, SAR) leave the list untouched, and KD and KDJ
     * share one calculation. The returned list is not needed because each calculator changes the
     * bars in place.
     */
    public static void calculate(List<KLineData> data, IndexType indexType) {
        if(indexType == IndexType.VOL)              calculateVolume(data);
        else if(indexType == IndexType.MACD)        calculateMacd(data);
        else if(indexType == IndexType.BOLL)        calculateBoll(data);
        else if(indexType == IndexType.KDJ
                || indexType == IndexType.KD)       calculateKdj(data);
        else if(indexType == IndexType.RSI)         calculateRsi(data);
        else if(indexType == IndexType.BIAS)        calculateBias(data);
        else if(indexType == IndexType.ARBR)        calculateArbr(data);
        else if(indexType == IndexType.CCI)         calculateCci(data);
        else if(indexType == IndexType.DMI)         calculateDmi(data);
        else if(indexType == IndexType.CR)          calculateCr(data);
        else if(indexType == IndexType.PSY)         calculatePsy(data);
        else if(indexType == IndexType.DMA)         calculateDma(data);

    }

    /**
     * macd计算 平滑异同移动平均线
     */
    public static List<KLineData> calculateMacd(List<KLineData> data) {
        // DIF, DEA and BAR keep their last values across iterations. Bars before index 25
        // therefore get all zeros, and bars 25 to 32 get a DIF while DEA and BAR are still 0.
        Double DIF = 0d;
        Double DEA = 0d;
        Double BAR = 0d;
        for (int i = 0; i < data.size(); i++) {
            if (i >= 25) {
                // Each EMA is seeded with the first close of its own window (12 or 26 bars ending
                // at i) rather than carried over from the previous bar. At i=25 the windows are
                // bars 14..25 and 0..25.
                DIF = emaOfClose(data.subList(i - 11, i + 1), 12).doubleValue()
                        - emaOfClose(data.subList(i - 25, i + 1), 26).doubleValue();
            }
            if (i >= 33) {
                 // DEA smooths the DIF stored on the nine bars before i (i-9 to i-1), which
                 // earlier iterations already set. At i=33 that is bars 24 to 32, where bar 24
                 // still carries the placeholder DIF of 0.
                 DEA = emaOfMacdDiff(data.subList(i - 9, i), 9).doubleValue();
                 BAR = 2d * (DIF - DEA);
            }
            KLineData.MACD macd = new KLineData.MACD(DIF, DEA, BAR);
            data.get(i).setMacd(macd);
        }
        return data;
    }

    /**
     * vol
     */
    public static List<KLineData> calculateVolume(List<KLineData> data) {
        Double ma5 = 0d, ma10 = 0d, ma20 = 0d;
        Double currentVolume = 0d;
        Double sum5 = 0d, sum10 = 0d, sum20 = 0d;
        for (int i = 0; i < data.size(); i++) {
            currentVolume = data.get(i).getCjl();
            sum5 += data.get(i).getCjl();
            sum10 += data.get(i).getCjl();
            sum20 += data.get(i).getCjl();
            // Each sum holds the current bar and the ones before it, and the average is taken
            // before the oldest bar of the window is dropped. For example, at i=4 ma5 averages
            // bars 0..4, then bar 0 leaves so sum5 holds bars 1..4, ready for bar 5. Earlier bars
            // get NaN.
            if (i >= 4) {
                ma5 = sum5 / 5;
                sum5 -= data.get(i - 4).getCjl();
            } else {
                ma5 = Double.NaN;
            }
            if (i >= 9) {
                ma10 = sum10 / 10;
                sum10 -= data.get(i - 9).getCjl();
            } else {
                ma10 = Double.NaN;
            }
            if (i >= 19) {
                ma20 = sum20 / 20;
                sum20 -= data.get(i - 19).getCjl();
            } else {
                ma20 = Double.NaN;
            }
            KLineData.Volume volume = new KLineData.Volume(currentVolume, ma5, ma10, ma20);
            data.get(i).setVolume(volume);
        }
        return data;
    }

    /**
     * calculateBoll
     */
    public static List<KLineData> calculateBoll(List<KLineData> data) {
        Double upper = Double.NaN, mid = Double.NaN, lower = Double.NaN;
        Double sum20 = 0d, sum21 = 0d;
        for (int i = 0; i < data.size(); i++) {
            sum20 += data.get(i).getClose();
            sum21 += data.get(i).getClose();
            // sum20 actually covers 25 closes and sum21 covers 26. At i=24 nothing is subtracted,
            // so sum20 holds bars 0..24; after that the close 25 bars back leaves each time. mid
            // is a 25-bar mean while the band width uses the 26-bar mean d21. mid stays NaN before
            // i=24, and the bands stay NaN before i=25.
            if (i >= 24) {
                sum20 -= i - 25 >= 0 ? data.get(i - 25).getClose() : 0d;
                mid = sum20 / 25;
                if (i >= 25) {
                    sum21 -= i - 26 >= 0 ? data.get(i - 26).getClose() : 0d;
                    Double d21 = sum21 / 26;
                    Double d = 0d;
                    for (int j = i - 25; j < i + 1; j++) {
                        d += Math.pow(data.get(j).getClose() - d21, 2);
                    }
                    // Here d sums the squared distances of the 26 closes from their mean, so md is
                    // their standard deviation. For example, closes 1 to 26 give md=sqrt(1462.5/26)
                    // =7.5, so the bands sit 15 either side of mid.
                    Double md = Math.sqrt(d / 26);
                    upper = mid + 2 * md;
                    lower = mid - 2 * md;
                }
            }
            KLineData.BOLL boll = new KLineData.BOLL(upper, mid, lower);
            data.get(i).setBoll(boll);
        }
        return data;
    }

    /**
     * calculateKdj 随机指标
     */
    public static List<KLineData> calculateKdj(List<KLineData> data) {
        Double rsv = 0d;
        Double K = Double.NaN;
        Double D = Double.NaN;
        Double J = Double.NaN;

        for (int i = 0; i < data.size(); i++) {
            // RSV places today's close within the high/low range of the nine bars i-8..i, scaled 0
            // to 100. For example, low 10, high 20 and close 15 give 50.
            if (i >= 8) {
                rsv = (data.get(i).getClose() - lowestLow(data.subList(i - 8, i + 1))) / (highestHigh(data.subList(i - 8, i + 1)) - lowestLow(data.subList(i - 8, i + 1))) * 100 * 1;
                // K and D weight the new value 1/3 and the previous bar's stored value 2/3, and a
                // NaN previous value (bar 7 holds the last placeholder) is replaced by 50. At i=8
                // with RSV 50, K, D and J all come out 50.
                K = (rsv + 2d * (Float.isNaN(((float) data.get(i - 1).getKdj().getK())) ? 50d : (data.get(i - 1).getKdj().getK()))) / 3d;
                D = (1 * K + 2d * (Float.isNaN(((float) data.get(i - 1).getKdj().getD())) ? 50d : (data.get(i - 1).getKdj().getD()))) / 3d;
                J = 3d * K - 2d * D;
            }
            KLineData.KDJ kdj = new KLineData.KDJ(K, D, J);
            data.get(i).setKdj(kdj);
        }
        return data;
    }

    /**
     * calculateRsi 相对强弱指标
     */
    public static List<KLineData> calculateRsi(List<KLineData> data) {
        Double RSI6 = 0d, RSI12 = 0d, RSI24 = 0d;
        Double RUP6, RDOWN6, RSUM6, RUP12, RDOWN12, RSUM12, RUP24, RDOWN24, RSUM24;
        for (int i = 0; i < data.size(); i++) {
            // Dividing both sums by the same period cancels in the ratio, so RSI6 is
            // 100*up/(up+down); up moves totalling 3 and down moves totalling 1 give 75. The
            // longer periods are nested, so RSI12 and RSI24 stay 0 until i reaches 11 and 23.
            if (i >= 5) {
                RUP6 = sumUpMoves(data.subList(i - 5, i + 1)) / 6;
                RDOWN6 = sumDownMoves(data.subList(i - 5, i + 1)) / 6;
                RSUM6 = RUP6 + RDOWN6;
                RSI6 = 100 * RUP6 / RSUM6;
                if (i >= 11) {
                    RUP12 = sumUpMoves(data.subList(i - 11, i + 1)) / 12;
                    RDOWN12 = sumDownMoves(data.subList(i - 11, i + 1)) / 12;
                    RSUM12 = RUP12 + RDOWN12;
                    RSI12 = 100 * RUP12 / RSUM12;
                    if (i >= 23) {
                        RUP24 = sumUpMoves(data.subList(i - 23, i + 1)) / 24;
                        RDOWN24 = sumDownMoves(data.subList(i - 23, i + 1)) / 24;
                        RSUM24 = RUP24 + RDOWN24;
                        RSI24 = 100 * RUP24 / RSUM24;
                    }
                }

            }
            KLineData.RSI rsi = new KLineData.RSI(RSI6, RSI12, RSI24);
            data.get(i).setRsi(rsi);
        }
        return data;
    }

    /**
     * calculateBias Bias 乖离率
     */
    public static List<KLineData> calculateBias(List<KLineData> data) {
        Double MA6 = 0d, MA12 = 0d, MA24 = 0d;
        Double sum6 = 0d, sum12 = 0d, sum24 = 0d;
        Double BIAS6 = 0d, BIAS12 = 0d, BIAS24 = 0d;
        for (int i = 0; i < data.size(); i++) {
            sum6 += data.get(i).getClose();
            sum12 += data.get(i).getClose();
            sum24 += data.get(i).getClose();
            // The sums are trimmed only once their window is full. At i=5 the index i-6 is
            // negative, so sum6 holds bars 0..5; afterwards the close six bars back leaves each
            // step. Bias is the percentage gap between the close and its average, so close 11 over
            // MA6 10 gives 10.
            if (i >= 5) {
                int limit6 = i - 6;
                sum6 -= limit6 < 0 ? 0 : data.get(limit6).getClose();
                MA6 = sum6 / 6;
                BIAS6 = (data.get(i).getClose() - MA6) / MA6 * 100;
                if (i >= 11) {
                    int limit12 = i - 12;
                    sum12 -= limit12 < 0 ? 0 : data.get(limit12).getClose();

                    MA12 = sum12 / 12;
                    BIAS12 = (data.get(i).getClose() - MA12) / MA12 * 100;
                    if (i >= 23) {
                        int limit24 = i - 24;
                        sum24 -= limit24 < 0 ? 0 : data.get(limit24).getClose();

                        MA24 = sum24 / 24;
                        BIAS24 = (data.get(i).getClose() - MA24) / MA24 * 100;
                    }
                }
            }
            KLineData.BIAS bias = new KLineData.BIAS(BIAS6, BIAS12, BIAS24);
            data.get(i).setBias(bias);
        }
        return data;
    }

    /**
     * calculateArbr AR 人气指标 BR 意愿指标
     */
    public static List<KLineData> calculateArbr(List<KLineData> data) {
        // AR measures highs and lows against each bar's own open, and BR measures them against the
        // previous close. Both are ratios of running sums times 100.
        Double sumHighOpen = 0d, sumOpenLow = 0d, sumHighPrevClose = 0d, sumPrevCloseLow = 0d, AR = 0d, BR = 0d;
        for (int i = 0; i < data.size(); i++) {
            sumHighOpen += data.get(i).getHighPrice() - data.get(i).getOpen();
            sumOpenLow += data.get(i).getOpen() - data.get(i).getLowPrice();
            if (i > 0) {
                Double prevClose = data.get(i - 1).getClose();
                sumHighPrevClose += data.get(i).getHighPrice() - prevClose;
                sumPrevCloseLow += prevClose - data.get(i).getLowPrice();

                // At i=25 nothing is removed, so the open-based sums cover bars 0..25, which is 26
                // bars; after that the bar 26 back is dropped each step. For example, high-open
                // totalling 30 and open-low totalling 20 give AR 150.
                if (i >= 25) {
                    int limit = i - 26;
                    sumHighOpen -= limit >= 0 ? data.get(limit).getHighPrice() - data.get(limit).getOpen() : 0d;
                    sumOpenLow -= limit >= 0 ? data.get(limit).getOpen() - data.get(limit).getLowPrice() : 0d;
                    AR = sumHighOpen / sumOpenLow * 100;
                    // The close-based sums start at bar 1, so they first hold 26 terms (bars
                    // 1..26) at i=26. This is why BR starts one bar after AR.
                    if (i >= 26) {
                        int limit2 = i - 27;
                        Double close = limit2 >= 0 ? data.get(limit2).getClose() : 0d;
                        sumHighPrevClose -= limit2 >= 0 ? data.get(limit).getHighPrice() - close : 0d;
                        sumPrevCloseLow -= limit2 >= 0 ? close - data.get(limit).getLowPrice() : 0d;
                        BR = sumHighPrevClose / sumPrevCloseLow * 100;
                    }
                }
            }
            // The ARBR constructor receives BR first and AR second.
            KLineData.ARBR arbr = new KLineData.ARBR(BR, AR);
            data.get(i).setArbr(arbr);
        }
        return data;
    }

    /**
     * CCI measures how far the typical price (high+low+close)/3 sits from its 14-bar mean, in
     * units of the mean absolute deviation scaled by the constant 0.015.
     */
    public static List<KLineData> calculateCci(List<KLineData> data) {
        Double sum14 = 0d;
        Double MA = 0d;
        Double MD = 0d;
        Double CCI = 0d;
        Double TP = 0d;
        for (int i = 0; i < data.size(); i++) {
            TP = (data.get(i).getHighPrice() + data.get(i).getLowPrice() + data.get(i).getClose()) / 3d;
            sum14 += TP;
            // At i=13 sum14 holds bars 0..13; from i=14 on, the typical price of bar i-14 is
            // recomputed and removed. The deviation loop re-reads the same 14 bars against MA.
            if (i >= 13) {
                int limit = i - 14;
                sum14 -= limit >= 0 ? ((data.get(limit).getHighPrice() + data.get(limit).getLowPrice() + data.get(limit).getClose()) / 3d) : 0d;

                MA = sum14 / 14;
                Double sum = 0d;
                for (int j = i - 13; j < i + 1; j++) {
                    sum += Math.abs(((data.get(j).getHighPrice() + data.get(j).getLowPrice() + data.get(j).getClose()) / 3d) - MA);
                }
                MD = sum / 14;
                // For example, TP 103, MA 100 and MD 2 give (3/2)/0.015 = 100. CCI keeps its last
                // value and is 0 before i=13.
                CCI = (TP - MA) / MD / 0.015d;
            }
            KLineData.CCI cci = new KLineData.CCI(CCI);
            data.get(i).setCci(cci);
        }
        return data;
    }

    // DMI values are not computed yet; only the price differences are read.
    public static List<KLineData> calculateDmi(List<KLineData> data) {
        Double HD, LD;
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) {
                HD = data.get(i).getHighPrice() - data.get(i - 1).getHighPrice();
                LD = data.get(i).getLowPrice() - data.get(i).getLowPrice();

            }
        }
        return data;
    }

    /**
     * CR compares how far each bar's high rises above, and its low falls below, the previous bar's
     * midpoint (high+low)/2, summed over 26 bars. It then averages earlier CR values.
     */
    public static List<KLineData> calculateCr(List<KLineData> data) {
        Double MH = 0d, CR = 0d, MA5 = 0d, MA10 = 0d, MA20 = 0d;
        Double sumMH = 0d, sumML = 0d, oneN = 0d, twoN = 0d;
        int limit;
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) {
                MH = (data.get(i - 1).getHighPrice() + data.get(i - 1).getLowPrice()) / 2d;

                // Only positive distances count. For example, previous high 12 and low 8 give MH
                // 10, so a high of 13 adds 3 to sumMH and a low of 9 adds 1 to sumML.
                oneN = 0d >= data.get(i).getHighPrice() - MH ? 0d : (data.get(i).getHighPrice() - MH);
                sumMH += oneN;

                twoN = 0d >= MH - data.get(i).getLowPrice() ? 0d : MH - data.get(i).getLowPrice();
                sumML += twoN;


                if (i >= 26) {
                    limit = i - 26;
                    // Each removal recomputes the term bar i-26 contributed, using bar i-27's
                    // midpoint. When limit is 0 (i=26) nothing is removed, so the sums hold the
                    // terms of bars 1..26.
                    sumMH -= limit >= 1 ? Math.max(0d, data.get(i - 26).getHighPrice() - (data.get(i - 27).getHighPrice() + data.get(i - 27).getLowPrice()) / 2) : 0d;
                    sumML -= limit >= 1 ? Math.max(0d, (data.get(i - 27).getHighPrice() + data.get(i - 27).getLowPrice()) / 2 - data.get(i - 26).getLowPrice()) : 0d;

                    CR = sumMH / sumML * 100;

                    // The averages read CR values stored on earlier bars and lag behind i. At i=33
                    // MA5 averages bars 26..30, at i=40 MA10 covers 26..35, and at i=54 MA20
                    // covers 26..45; each starts at bar 26, the first bar with a CR.
                    if (i >= 33) {
                        MA5 = meanOfCr(data, i - 7, i - 3);
                        if (i >= 40) {
                            MA10 = meanOfCr(data, i - 14, i - 5);
                            if (i >= 54) {
                                MA20 = meanOfCr(data, i - 28, i - 9);
                            }
                        }
                    }
                }
            }
            KLineData.CR cr = new KLineData.CR(CR, MA5, MA10, MA20);
            data.get(i).setCr(cr);
        }
        return data;
    }

    /**
     * Averages the CR set on bars from through to, inclusive. Both bounds must point at bars the
     * CR pass has already written.
     */
    private static double meanOfCr(List<KLineData> data, int from, int to) {
        double sum = 0d;
        for (int k = from; k <= to; k++) {
            sum += data.get(k).getCr().getCr();
        }
        return sum / (to - from + 1);
    }

    public static List<KLineData> calculatePsy(List<KLineData> data) {
        Double PSY = 0d, sum12 = 0d;
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) {
                // sum12 counts the bars whose close rose above the previous close.
                sum12 += (data.get(i).getClose() - data.get(i - 1).getClose() > 0) ? 1d : 0d;

                // At i=12 the count covers the 12 moves into bars 1..12. PSY is taken first, then
                // the move into bar i-11 leaves, readying the window for the next bar. For
                // example, 9 rising bars give 75.
                if (i >= 12) {
                    PSY = (sum12 / 12d) * 100;
                    sum12 -= ((data.get(i - 11).getClose() - data.get(i - 12).getClose()) > 0) ? 1d : 0d;
                }
            }
            KLineData.PSY psy = new KLineData.PSY(PSY);
            data.get(i).setPsy(psy);
        }
        return data;
    }

    /**
     * DIF is the gap between the 10-bar and 50-bar close averages, and AMA is the 10-bar average
     * of that gap.
     */
    public static List<KLineData> calculateDma(List<KLineData> data) {
        Double dif = 0d, ama = 0d, sum10 = 0d, sum50 = 0d, sumDif = 0d;
        for (int i = 0; i < data.size(); i++) {
            sum10 += data.get(i).getClose();
            sum50 += data.get(i).getClose();
            if (i >= 9) {
                sum10 -= i - 10 >= 0 ? data.get(i - 10).getClose() : 0d;
            }
            if (i >= 49) {
                sum50 -= i - 50 >= 0 ?  data.get(i - 50).getClose() : 0d;
                // At i=49 sum50 holds bars 0..49, its first full window; the 10-bar sum has been
                // trimmed since i=10.
                dif = sum10 / 10 - sum50 / 50;
                sumDif += dif;
                // By i=58 sumDif holds the DIF of bars 49..58. After AMA is taken, the DIF stored
                // on bar i-9 is read back and removed, so bar 49 leaves first.
                if (i >= 58) {
                    ama = sumDif / 10;
                    sumDif -= data.get(i - 9).getDma().getDif();
                }
            }
            KLineData.DMA dma = new KLineData.DMA(dif, ama);
            data.get(i).setDma(dma);
        }
        return data;
    }

    /**
     * Returns 0 for a null or empty window; otherwise it returns the largest high, starting from
     * the first bar's.
     */
    private static double highestHigh(List<KLineData> data) {
        double highest = 0d;
        if (data != null && data.size() > 0) {
            int len = data.size();
            highest = data.get(0).getHighPrice();
            for (int i = 0; i < len; i++) {
                if (highest < data.get(i).getHighPrice()) {
                    highest = data.get(i).getHighPrice();
                }
            }
        }
        return highest;
    }

    /**
     * Mirrors highestHigh for the lowest low, and also returns 0 for null or empty input.
     */
    private static double lowestLow(List<KLineData> data) {
        double lowest = 0d;
        if (data != null && data.size() > 0) {
            int len = data.size();
            lowest = data.get(0).getLowPrice();
            for (int i = 0; i < len; i++) {
                if (lowest > data.get(i).getLowPrice()) {
                    lowest = data.get(i).getLowPrice();
                }
            }
        }
        return lowest;
    }

    /**
     * Sums positive close-to-close changes between neighbouring bars, so a window of n bars yields
     * n-1 moves. For example, closes 10, 12, 11, 14 give 2+3=5.
     */
    private static double sumUpMoves(List<KLineData> data) {
        double up = 0d;
        if (data != null && data.size() > 0) {
            int len = data.size();
            for (int i = 1; i < len; i++) {
                Double move = data.get(i).getClose() - data.get(i - 1).getClose();
                up += move > 0 ? move : 0d;
            }
        }
        return up;
    }

    /**
     * Same walk as sumUpMoves, but it adds the size of each fall; closes 10, 12, 11, 14 give 1.
     */
    private static double sumDownMoves(List<KLineData> data) {
        double down = 0d;
        if (data != null && data.size() > 0) {
            int len = data.size();
            for (int i = 1; i < len; i++) {
                Double move = data.get(i).getClose() - data.get(i - 1).getClose();
                down += move < 0 ? Math.abs(move) : 0d;
            }
        }
        return down;
    }

    /**
     * Uses weight 2/(days+1) and is seeded with the window's first close, so days 12 gives a
     * weight of 2/13. An empty list throws at get(0).
     */
    private static Double emaOfClose(List<KLineData> data, int days) {
        Double ema;
        Double percent = (double) 2 / (double) (days + 1);
        ema = data.get(0).getClose();
        for (int i = 1; i < data.size(); i++) {
            ema = (percent * data.get(i).getClose()) + ((1 - percent) * ema);
        }
        return ema;
    }

    /**
     * Applies the same smoothing to the DIF values stored on the bars' MACD objects, so those
     * objects must already be set.
     */
    private static Double emaOfMacdDiff(List<KLineData> data, int days) {
        Double ema;
        Double percent = (double) 2 / (double) (days + 1);
        ema = data.get(0).getMacd().getDiff();
        for (int i = 1; i < data.size(); i++) {
            ema = (percent * data.get(i).getMacd().getDiff()) + ((1 - percent) * ema);
        }
        return ema;
    }


    /**
     * 计算EMA值
     * @return 返回EMA值
     */
    public static final Double calculateEma(List<Double> lst, int days){
        // Applies the same EMA rule to a plain list of values. For example, values 10 and 13 with
        // days 2 give 2/3*13 + 1/3*10 = 12.
        Double ema;
        Double percent = (double) 2 / (double) (days + 1);
        ema = lst.get(0);
        for(int i = 1 ; i < lst.size() ; i++){
            ema = (percent * lst.get(i)) + ((1 - percent) * ema);
        }
        return ema;
    }


    /**
     * Returns the list unchanged, with no indicator computed.
     */
    public static List<KLineData> identity(List<KLineData> data) {

        return data;
    }
}
