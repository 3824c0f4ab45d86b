/*
 * Computes technical-indicator series for a list of candles and writes each result into the candle
 * itself, returning the same list. Most methods walk the list in index order and keep running
 * sums: each new candle's value is added, and after a window average is read, the oldest value in
 * the window is subtracted. Windows are nested, so a longer window only updates once the shorter
 * one has filled, and candles before a window fills keep 0 or NaN. The KDJ, CR, DMA and TRIX
 * methods read values already stored on earlier candles, so each must process the whole list in
 * order. The last two helpers work on plain Double lists instead of candles.
 */
package com.raltarel.quote.widget;

import com.alrevel.quote2.model.KLineData;
import com.raltarel.quote.vo.IndexTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method is static and keeps its state in locals, so separate calls share nothing except the
 * candles they write to.
 */
public class IndicatorCalculator {
    //MA: 简单移动平均线
    public static ArrayList<KLineData> computeMovingAverages(ArrayList<KLineData> list, IndexTypeBean indexTypeBean) {
        // A null list is returned unchanged; indexTypeBean.param must hold at least three periods.
        if (list == null) {
            return list;
        }
        // Each average stays NaN until its window has filled, so early candles carry NaN rather
        // than zero.
        double ma1 = Double.NaN;
        double ma2 = Double.NaN;
        double ma3 = Double.NaN;
        int ma1Param = indexTypeBean.param[0];
        int ma2Param = indexTypeBean.param[1];
        int ma3Param = indexTypeBean.param[2];
        // This is the index where the first full window ends; with period 5 that is index 4.
        int ma1Idx = indexTypeBean.param[0] - 1;
        int ma2Idx = indexTypeBean.param[1] - 1;
        int ma3Idx = indexTypeBean.param[2] - 1;

        int length = list.size();
        double m1 = 0;
        double m2 = 0;
        double m3 = 0;
        for (int i = 0; i < length; i++) {
            KLineData candle = list.get(i);

            // Each sum gains the current close. After an average is read, the oldest close is
            // removed, so the sum is ready for the next add. Example with period 5: at i=4, ma1 =
            // (c0..c4)/5 and c0 is then removed; at i=5, adding c5 gives c1..c5.
            m1 += candle.getClose();
            m2 += candle.getClose();
            m3 += candle.getClose();
            if (i >= ma1Idx) {
                ma1 = m1 / ma1Param;
                // 丢弃无用数据，设置正确的滑动窗口
                m1 -= list.get(i - ma1Idx).getClose();
                // Because of the nesting, the second and third averages update only after the
                // first window has filled, so the periods are expected in ascending order,
                // param[0] <= param[1] <= param[2].
                if (i >= ma2Idx) {
                    ma2 = m2 / ma2Param;
                    m2 -= list.get(i - ma2Idx).getClose();
                    if (i >= ma3Idx) {
                        ma3 = m3 / ma3Param;
                        m3 -= list.get(i - ma3Idx).getClose();
                    }
                }
            }
            KLineData.DayMovingAverage dayMovingAverage = new KLineData.DayMovingAverage(ma1, ma2, ma3);
            candle.setDayMovingAverage(dayMovingAverage);
        }
        return list;
    }

    //VOL:成交量
    public static ArrayList<KLineData> computeVolumeAverages(ArrayList<KLineData> list){
        // Uses fixed periods of 5, 10 and 20 with the same add-then-drop sums as the moving
        // averages. The averages are reset to 0 for each candle, so candles before a window fills
        // get 0, not NaN.
        int size = list.size();
        double m1 = 0;
        double m2 = 0;
        double m3 = 0;
        for (int i=0 ; i<size ; i++){
            // count is the candle's own getCjl value, stored alongside its three averages.
            double count = list.get(i).getCjl();
            KLineData candle = list.get(i);
            m1 += candle.getCjl();
            m2 += candle.getCjl();
            m3 += candle.getCjl();
            double ma1=0,ma2=0,ma3=0;
            // The 5-candle window ends at index 4: ma1 averages candles i-4..i, then candle i-4 is
            // dropped before the next add.
            if(i>=4){
                ma1  = m1/5;
                m1 -= list.get(i - 4).getCjl();
                if(i>=9){
                    ma2 = m2 / 10;
                    m2 -= list.get(i - 9).getCjl();
                    if(i>=19){
                        ma3  = m3/20;
                        m3 -= list.get(i-19).getCjl();
                    }
                }
            }
            KLineData.Volume volume = new KLineData.Volume(count,ma1,ma2,ma3);
            list.get(i).setVolume(volume);
        }
        return list;
    }

    /**
     * MACD:指数平滑异同平均线
     */
    public static ArrayList<KLineData> computeMacd(ArrayList<KLineData> list){
        // Fixed 12/26/9 parameters: dif0 is a 12-period EMA with weight 2/13 and dea0 a 26-period
        // EMA with weight 2/27. Each is seeded with the plain mean of its first window.
        int size = list.size();
        //累
        double count1=0,count2=0,count3=0,dif0=0,dea0=0,dea1=0;

        for (int i=0 ; i<size ; i++){
            double dea2 = 0;
            double macd = 0;
            KLineData candle = list.get(i);

            //计算ema1 \ema2
            count1 += list.get(i).getClose();
            // At i=11, count1 holds closes 0..11, twelve values, so the seed is their mean. From
            // i=12 on, (close*2 + 11*prev)/13 is the EMA step.
            if(i==11){
                //第一次计算
                dif0 = count1/12;
            }else if(i>11){
                dif0 = (list.get(i).getClose()*2 + 11*dif0)/13;
            }

            count2 += list.get(i).getClose();
            // At i=25, count2 holds 26 closes, which give the seed of the slow EMA.
            if(i==25){
                //第一次计算
                dea0  = count2/26;
            }else if(i>25){
                dea0 = (list.get(i).getClose()*2 + 25*dea0)/27;
            }
            double dif1=0;
            // The spread dif1 exists once both EMAs do, from i=25. count3 sums it from then on, so
            // at i=33 it holds nine values (candles 25..33) and seeds the signal line.
            if(i>=25) {
                dif1 = dif0 - dea0;
                count3 += dif1;
                if(i==33){
                    //第一次计算
                    dea2  = count3/9;
                    macd = (dif1 - dea2) * 2;
                    dea1 = dea2;
                }else if(i>33){
                    // Signal step with weight 2/10; macd is twice the gap between the spread and
                    // the signal. dea1 carries the signal to the next candle and is also the
                    // stored value, so it is 0 before i=33.
                    dea2 = (2*dif1 + 8*dea1)/10;
                    macd = (dif1 - dea2) * 2;
                    dea1 = dea2;
                }
            }
            KLineData.MACD macd1 = new KLineData.MACD(dif1, dea1, macd);
            candle.setMacd(macd1);
        }
        return list;
    }

    //BOLL:布林通道
    public static ArrayList<KLineData> computeBoll(ArrayList<KLineData> list, IndexTypeBean indexTypeBean) {
        // param[0] is the window length and param[1] is the factor applied to the deviation for
        // both bands.
        if (list == null)
            return list;
        int size = list.size();
        double k0 = 0;
        double z = 0;
        double xx = 0;
        double dd = 0;
        int pre = indexTypeBean.param[0];
        int round = indexTypeBean.param[1];
        for (int i = 0; i < size; i++) {
            KLineData candle = list.get(i);
            k0 += candle.getClose();
            // Once a full window of closes is summed, z is their mean and dd is param[1] times
            // their deviation around z. The oldest close is removed afterwards.
            if (i >= pre - 1) {
                z = k0 / pre;
                // subList(i-pre+1, i+1) covers exactly the pre candles just summed; with pre=20 at
                // i=19 that is indices 0..19.
                dd = round * standardDeviation(list.subList(i - pre + 1, i + 1), z);
                xx = z - dd;
                k0 -= list.get(i - (pre - 1)).getClose();
            } else {
                // dd is still 0 here, so the upper band b = NaN + 0 is NaN as well.
                z = Double.NaN;
                xx = Double.NaN;
            }
            // Upper band z + dd and lower band z - dd; for example, z=10 and dd=0.5 give 10.5 and
            // 9.5.
            double b = z + dd;
            KLineData.BOLL boll = new KLineData.BOLL(b, z, xx);
            candle.setBoll(boll);
        }
        return list;
    }

    // 平方和按窗口大小取平均后开方，平方和不大于0时返回负值
    private static double standardDeviation(List<KLineData> list, double ma) {
        // Sums squared distances from ma and divides by the window size, not size minus one.
        // Example: closes 9 and 11 with ma 10 give a=2 and sqrt(2/2)=1.
        double a = 0;
        for (int i = 0; i < list.size(); i++) {
            a += Math.pow(list.get(i).getClose() - ma, 2);
        }
        boolean negative = false;
        if (a > 0) {
            negative = true;
        }
        a = Math.sqrt(Math.abs(a) / list.size());
        if (!negative) {
            a *= (-1);
        }
        return a;
    }

    //KDJ:随机指标
    public static ArrayList<KLineData> computeKdj(ArrayList<KLineData> list) {
        // These values live outside the loop, so candles before index 8 get 0 for k, d and j.
        double rsv = 0;
        double k = 0;
        double d = 0;
        double j = 0;
        for (int i = 0; i < list.size(); i++) {
            KLineData kLineData = list.get(i);
            if (i >= 8) {
                double closePrice = kLineData.getClose();
                // Uses a nine-candle window, i-8..i, for the lowest low and the highest high.
                double lowPrice = lowestLow(list.subList(i - 8, i + 1));
                double highPrice = highestHigh(list.subList(i - 8, i + 1));
                // A zero range is replaced by 1, which gives rsv 0 when the close equals the low.
                // Example: close 10, low 8 and high 12 give rsv 50.
                rsv = (closePrice - lowPrice) / (highPrice - lowPrice == 0 ? 1 : (highPrice - lowPrice)) * 100;
                // K and D are one-third smoothings seeded with 50 at the first full window. Later
                // candles read candle i-1's stored KDJ, so it must already be set. Example at i=8
                // with rsv 50: k = 2/3*50 + 1/3*50 = 50, d is also 50, and j = 150 - 100 = 50.
                k = (2 / 3d) * (8 == i ? 50 : list.get(i - 1).getKdj().getK()) + (1 / 3D) * rsv;
                d = (2 / 3d) * (8 == i ? 50 : list.get(i - 1).getKdj().getD()) + (1 / 3D) * k;
                j = k * 3 - d * 2;
            }
            KLineData.KDJ kdj = new KLineData.KDJ(k, d, j);
            kLineData.setKdj(kdj);
        }
        return list;
    }

    /**
     * Returns the largest getHighPrice in the list, or 0 for a null or empty list.
     */
    private static double highestHigh(List<KLineData> list) {
        if (list != null && list.size() > 0) {
            double h;
            h = list.get(0).getHighPrice();
            for (int i = 1; i < list.size(); i++) {
                h = Math.max(h, list.get(i).getHighPrice());
            }
            return h;
        } else {
            return 0;
        }
    }

    /**
     * Returns the smallest getLowPrice in the list, or 0 for a null or empty list.
     */
    private static double lowestLow(List<KLineData> list) {
        if (list != null && list.size() > 0) {
            double l;
            l = list.get(0).getLowPrice();
            for (int i = 1; i < list.size(); i++) {
                l = Math.min(l, list.get(i).getLowPrice());
            }
            return l;
        } else {
            return 0;
        }
    }

    //威廉指标
    public static ArrayList<KLineData> computeWilliamsR(ArrayList<KLineData> list) {
        // Both values carry over between candles and stay 0 until their windows fill.
        double wr1 = 0;
        double wr2 = 0;
        for (int i = 0; i < list.size(); i++) {
            KLineData kLineData = list.get(i);
            if (i >= 14) {
                double c = kLineData.getClose();
                // subList(i-14, i+1) spans 15 candles and the longer window i-28..i spans 29. The
                // result is how far the close sits below the high, as a percent of the range; high
                // 12, low 8 and close 11 give 25.
                double l = lowestLow(list.subList(i - 14, i + 1));
                double h = highestHigh(list.subList(i - 14, i + 1));
                wr1 = (h - c) / (h - l) * 100;
                if (i >= 28) {
                    c = kLineData.getClose();
                    l = lowestLow(list.subList(i - 28, i + 1));
                    h = highestHigh(list.subList(i - 28, i + 1));
                    wr2 = (h - c) / (h - l) * 100;
                }
            }
            // The constructor receives the longer-window value first.
            KLineData.WR williamsr = new KLineData.WR(wr2, wr1);
            kLineData.setWr(williamsr);
        }
        return list;
    }

    //RSI:相对强弱指数
    public static ArrayList<KLineData> computeRsi(ArrayList<KLineData> list) {
        // 第 1个数据的RSI指标值为 0
        list.get(0).setRsi(new KLineData.RSI(0, 0, 0));
        // get(0) above runs before this check, so the list must not be empty; a single candle
        // keeps only the zero entry.
        if (list.size() < 2) {
            return list;
        }
        double sum = 0.0;
        double sumDown = 0.0;
        double rsiABSEma1 = 0.0;
        double rsiABSEma2 = 0.0;
        double rsiABSEma3 = 0.0;
        double rsiMaxEma1 = 0.0;
        double rsiMaxEma2 = 0.0;
        double rsiMaxEma3 = 0.0;
        double rsi1 = 0.0;
        double rsi2 = 0.0;
        double rsi3 = 0.0;
        double closePrice;
        double rMax;
        double rABS;
        for (int i = 1; i < list.size(); i++) {
            KLineData candle = list.get(i);
            KLineData candle_pre = list.get(i - 1);
            // closePrice holds the change from the previous close, not a price.
            closePrice = candle.getClose() - candle_pre.getClose();
            // sum collects every gain and sumDown every loss (as negatives) since index 1, with no
            // window. At i=6 they cover exactly six changes, at i=12 twelve and at i=24
            // twenty-four, which is why they can seed each average.
            if (closePrice > 0) {
                sum = sum + closePrice;
            } else {
                sumDown += closePrice;
            }
            rMax = closePrice > 0 ? closePrice : 0;
            rABS = Math.abs(closePrice);

            // RSI
            // RSI先把前N天的平均数进行初始算出，后续再按照Wilder的平滑方法进行移动平均计算
            if (i >= 6) {
                if (6 == i) {
                    rsiMaxEma1 = sum / 6.0d;
                    rsiABSEma1 = (Math.abs(sumDown) + sum) / 6.0d;
                } else {
                    // Wilder step (new + (n-1)*prev)/n with n=6; rMax is the gain or 0, and rABS
                    // is the size of the move.
                    rsiMaxEma1 = ((rMax * 1) + ((6 - 1) * rsiMaxEma1)) / 6.0d;
                    rsiABSEma1 = ((rABS * 1) + ((6 - 1) * rsiABSEma1)) / 6.0d;
                }
                //相对强度
                rsi1 = rsiMaxEma1 / rsiABSEma1 * 100;
                if (i >= 12) {
                    if (12 == i) {
                        rsiMaxEma2 = sum / 12.0d;
                        rsiABSEma2 = (Math.abs(sumDown) + sum) / 12.0d;
                    } else {
                        rsiMaxEma2 = ((rMax * 1) + ((12 - 1) * rsiMaxEma2)) / 12.0d;
                        rsiABSEma2 = ((rABS * 1) + ((12 - 1) * rsiABSEma2)) / 12.0d;
                    }
                    rsi2 = rsiMaxEma2 / rsiABSEma2 * 100;
                    if (i >= 24) {
                        if (24 == i) {
                            rsiMaxEma3 = sum / 24.0d;
                            rsiABSEma3 = (Math.abs(sumDown) + sum) / 24.0d;
                        } else {
                            rsiMaxEma3 = ((rMax * 1) + ((24 - 1) * rsiMaxEma3)) / 24.0d;
                            rsiABSEma3 = ((rABS * 1) + ((24 - 1) * rsiABSEma3)) / 24.0d;
                        }
                        rsi3 = rsiMaxEma3 / rsiABSEma3 * 100;
                    }
                }
            }
            // rsi1..rsi3 carry over between candles, and each stays 0 until its period is reached.
            KLineData.RSI rsi = new KLineData.RSI(rsi1, rsi2, rsi3);
            candle.setRsi(rsi);
        }
        return list;
    }

    public static ArrayList<KLineData> computeBias(ArrayList<KLineData> list) {
        // Bias is the percent gap of the close from its 6-, 12- and 24-candle averages, built with
        // add-then-drop sums; each value stays 0 until its window fills.
        double c1 = 0;
        double l1 = 0;
        double bias1=0;
        double c2 = 0;
        double l2 = 0;
        double bias2=0;
        double c3 = 0;
        double l3 = 0;
        double bias3=0;
        for (int i = 0; i < list.size(); i++) {
            KLineData candle = list.get(i);
            c1 += candle.getClose();
            c2 += candle.getClose();
            c3 += candle.getClose();
            // At i=5, c1 holds closes 0..5, six values. Example: close 11 against an average of 10
            // gives a bias of 10.
            if (i >= 5) {
                l1 = c1 / 6;
                c1 -= list.get(i - 5).getClose();
                bias1 = ((candle.getClose() - l1) / l1) * 100;

                if (i >= 11) {
                    l2 = c2 / 12;
                    c2 -= list.get(i - 11).getClose();
                    bias2 = ((candle.getClose() - l2) / l2) * 100;

                    if (i >= 23) {
                        l3 = c3 / 24;
                        c3 -= list.get(i - 23).getClose();
                        bias3 = ((candle.getClose() - l3) / l3) * 100;

                    }
                }
            }
            KLineData.BIAS bias = new KLineData.BIAS(bias1,bias2,bias3);
            candle.setBias(bias);
        }
        return list;
    }

    public static ArrayList<KLineData> computeArbr(ArrayList<KLineData> list) {
        double h = 0; // 最高价
        double o = 0; // 开盘价
        double l = 0; // 最低价

        double hca = 0; // 最高价 - 开盘价
        double oha = 0; // 开盘价 - 最低价
        double br = 0;
        double ar = 0;

        double hcy = 0; // 最高价 - 昨日收盘价
        double ycl = 0; // 昨日收盘价-最低价
        double hr = 0;
        double lr = 0;

        KLineData candle_pre;
        KLineData candle;
        double y_close = 0; // 昨日收盘价
        for (int i = 0; i < list.size(); i++) {
            candle = list.get(i);
            {
                // hca and oha accumulate from index 0, so at i=25 they hold 26 candles (0..25). AR
                // = sum(high-open)/sum(open-low)*100, after which candle i-25 is removed.
                hca = hca + (candle.getHighPrice() - candle.getOpen());
                oha = oha + (candle.getOpen() - candle.getLowPrice());

                if (i > 0) {
                    candle_pre = list.get(i - 1);
                    y_close = candle_pre.getClose();
                    // Only the positive part of high minus the previous close, and of the previous
                    // close minus low, is counted.
                    hr = (candle.getHighPrice() - y_close) > 0 ? (candle.getHighPrice() - y_close) : 0;
                    lr = (y_close - candle.getLowPrice()) > 0 ? (y_close - candle.getLowPrice()) : 0;

                    // hcy and ycl start at index 1, so they reach 26 terms (candles 1..26) at
                    // i=26, one candle after AR.
                    hcy = hcy + hr;
                    ycl = ycl + lr;

                    if (i >= 25) {
                        h = list.get(i - 25).getHighPrice();
                        o = list.get(i - 25).getOpen();
                        ar = hca / oha * 100;
                        hca = hca - (h - o);
                        oha = oha - (o - list.get(i - 25).getLowPrice());

                        if (i >= 26) {
                            // After BR is read, the term for candle i-25 is recomputed against its
                            // own previous close, candle i-26, and subtracted, matching how that
                            // term was added.
                            br = (hcy) / (ycl) * 100;
                            y_close = list.get(i - 26).getClose();
                            h = list.get(i - 25).getHighPrice();
                            l = list.get(i - 25).getLowPrice();
                            hcy = hcy - (((h - y_close) > 0 ? (h - y_close) : 0));
                            ycl = ycl - (((y_close - l) > 0 ? (y_close - l) : 0));
                        }
                    }
                }
                // ar and br stay 0 until their windows fill; the constructor takes BR first.
                KLineData.ARBR arbr = new KLineData.ARBR(br,ar);
                candle.setArbr(arbr);
            }
        }
        return list;
    }

    public static ArrayList<KLineData> computeCci(ArrayList<KLineData> list) {
        double sum = 0;
        double avg = 0;
        double d = 0;
        double temp = 0;
        int day = 14;
        for (int i = 0; i < list.size(); i++) {
            {
                KLineData candle = list.get(i);
                // Typical price is (high+low+close)/3. sum keeps 14 of them, adding the current
                // one and dropping candle i-13 after use.
                temp = (candle.getHighPrice() + candle.getLowPrice() + candle.getClose()) / 3;
                sum = sum + temp;
                if (i >= 13) {
                    avg = sum / day;
                    sum = sum - (list.get(i - 13).getHighPrice() + list.get(i - 13).getLowPrice() + list.get(i - 13).getClose()) / 3;
                    double totalValue = 0;
                    // Mean deviation is the average absolute distance of the 14 typical prices
                    // i-13..i from avg, recomputed over the whole window for each candle.
                    for (int j = i - 13; j < i + 1; j++) {
                        totalValue += Math.abs((list.get(j).getHighPrice() + list.get(j).getLowPrice() + list.get(j).getClose()) / 3 - avg);
                    }
                    d = totalValue / day;
                    // 200/3 equals 1/0.015, so this is (tp-avg)/(0.015*deviation). Example: tp 12,
                    // avg 10 and deviation 1 give about 133.3. A zero deviation yields 0, and
                    // candles before index 13 keep 0.
                    d = d == 0 ? 0 : 200 * (temp - avg) / 3 / d;
                }
                KLineData.CCI cci = new KLineData.CCI(d);
                candle.setCci(cci);
            }
        }
        return list;
    }

    public static ArrayList<KLineData> computeDmi(ArrayList<KLineData> list) {
        // tr, dmp and dmm are rolling lists of per-candle true range and directional moves, filled
        // from index 1; dx and adx hold recent DX and ADX values.
        List<Double> tr = new ArrayList<>();
        List<Double> dmp = new ArrayList<>();
        List<Double> dmm = new ArrayList<>();
        List<Double> dx = new ArrayList<>();
        List<Double> adx = new ArrayList<>();

        // 当日上升动向：+DM=当日最高价-前一日最高价
        double mdp = 0d;
        // 当日下降动向：-DM=前一日最低价-当日最低价
        double mdm = 0d;
        // 当日真实波幅：TR=MAX（ABS（当日最高价-当日最低价），ABS（当日最高价-前一日收盘价），ABS（前一日收盘价-当日最低价））
        double mtr = 0d;
        //三种情况计算
        //1.当日最高价-当日最低价
        //2.当日最高价-前一日收盘价
        //3.前一日收盘价-当日最低价
        double td1 = 0d;
        double td2 = 0d;
        double td3 = 0d;
        //+DI:上升动向
        double pdi = 0d;
        //-DI:下降动向
        double mdi = 0d;
        //平均动向指数
        double adx_ma = 0d;
        //平均动向指数评估
        double adxr = 0d;

        for (int i = 0; i < list.size(); i++) {
            KLineData item = list.get(i);
            double high = item.getHighPrice();
            double low = item.getLowPrice();
            if (i > 0) {
                int ls_index = i - 1;
                double pre_close = list.get(ls_index).getClose();
                double ls_high = list.get(ls_index).getHighPrice();
                double ls_low = list.get(ls_index).getLowPrice();
                mdp = high - ls_high;
                mdm = ls_low - low;
                //TR需要记录昨日3种情况的最大值，这里简化计算;直接计算当日的3种情况并取最大值
                td1 = high - low;
                td2 = Math.abs(high - pre_close);
                td3 = Math.abs(pre_close) - low;
                // The true range is the largest of the three differences above.
                mtr = Math.max(Math.max(td1, td2), td3);
                tr.add(mtr);
                // Only the larger of the two moves counts, and only when it is positive; the other
                // one is recorded as 0.
                dmp.add((mdp > 0 && mdp > mdm) ? mdp : 0d);
                dmm.add((mdm > 0 && mdm > mdp) ? mdm : 0d);

                // At i=14 the lists hold 14 entries (candles 1..14). After summing, the oldest is
                // removed, so the next add gives 14 again.
                if (i >= 14) {
                    double sm_tr = 0;
                    double sm_mdp = 0;
                    double sm_mdm = 0;
                    //计算sm_tr,sm_mdp,sm_mdm;
                    for (int x = 0; x < tr.size(); x++) {
                        sm_tr += tr.get(x);
                        sm_mdp += dmp.get(x);
                        sm_mdm += dmm.get(x);
                    }
                    //剔除第一个
                    tr.remove(0);
                    dmp.remove(0);
                    dmm.remove(0);

                    // +DI and -DI are each move sum as a percent of the true-range sum.
                    pdi = (100 * (sm_mdp) / sm_tr);
                    mdi = (100 * (sm_mdm) / sm_tr);
                    //不断地加入计算
                    dx.add(Math.abs(mdi - pdi) / (mdi + pdi) * 100);
                    // dx starts filling at i=14, so at i=19 it holds six values, whose mean is the
                    // ADX; the oldest is then dropped.
                    if (i >= 19) {
                        double dx_ls = 0;
                        for (int y = 0; y < dx.size(); y++) {
                            dx_ls += dx.get(y);
                        }
                        //简单计算当日的adx：最近6个DX的平均值
                        adx_ma = dx_ls / 6;
                        //剔除第一个
                        dx.remove(0);
                        //加入ADX
                        adx.add(adx_ma);
                        if (i >= 25) {
                            // adx starts filling at i=19, so at i=25 it holds seven entries. ADXR
                            // averages the newest ADX with the one six candles earlier, then the
                            // oldest is dropped.
                            adxr = (adx.get(0) + adx.get(adx.size() - 1)) / 2;
                            //剔除第一个
                            adx.remove(0);
                        }
                    }
                }
            }
            // All four values carry over from earlier candles and stay 0 until their windows fill.
            KLineData.DMI dmi = new KLineData.DMI(pdi, mdi, adx_ma, adxr);
            item.setDmi(dmi);
        }
        return list;
    }

    public static ArrayList<KLineData> computeCr(ArrayList<KLineData> list) {
        int cr_day = 26;
        double tp = 0; // 昨日(均价)类型
        double h_move = 0; // 高移
        double l_move = 0; // 底移
        double pH = 0; // 高移累计
        double pL = 0; // 底移累计
        double tmpH = 0; // 临时值
        double tmpL = 0; // 临时值

        double cr = 0d;
        double m5 = 0d;
        double cr_ma5 = 0;
        double m10 = 0d;
        double cr_ma10 = 0;
        double m20 = 0d;
        double cr_ma20 = 0;

        for (int i = 0; i < list.size(); i++) {
            KLineData item = list.get(i);
            double high = item.getHighPrice();
            double low = item.getLowPrice();
            if (i > 0) {
                int ls_index = i - 1;
                double ls_high = list.get(ls_index).getHighPrice();
                double ls_low = list.get(ls_index).getLowPrice();
                double ls_close = list.get(ls_index).getClose();
                // tp is the previous candle's typical price. h_move and l_move keep only how far
                // today's high rises above it and how far today's low falls below it.
                tp = (ls_high + ls_low + ls_close) / 3;
                h_move = 0 >= (high - tp) ? 0 : (high - tp);
                l_move = 0 >= (tp - low) ? 0 : (tp - low);
                pH = pH + h_move;
                pL = pL + l_move;
                // pH and pL start at index 1, so at i=26 they hold 26 terms (candles 1..26), and
                // CR = pH/pL*100.
                if (i >= cr_day) {
                    cr = (pH / pL) * 100;
                    m5 += cr;
                    m10 += cr;
                    m20 += cr;
                    // The dropped terms belong to candle i-25, measured against the typical price
                    // of candle i-26, the same way they were added. tmpH becomes that typical
                    // price, and tmpL holds each move in turn.
                    tmpH = list.get(i - cr_day).getHighPrice();
                    tmpL = list.get(i - cr_day).getLowPrice();
                    tmpH = (tmpH + tmpL + list.get(i - cr_day).getClose()) / 3;
                    tmpL = list.get(i - 25).getHighPrice();
                    tmpL = 0 >= (tmpL - tmpH) ? 0 : (tmpL - tmpH);
                    pH = pH - tmpL;
                    tmpL = list.get(i - 25).getLowPrice();
                    tmpL = 0 >= (tmpH - tmpL) ? 0 : (tmpH - tmpL);
                    pL = pL - tmpL;

                    if (i >= cr_day + 7) {
                        // m5 has collected CR from index 26, so at i=33 it holds eight values.
                        // Taking out the three newest leaves candles i-7..i-3, so cr_ma5 is the
                        // five-candle CR average shifted back three candles. The earlier values
                        // are read from candles already processed.
                        cr_ma5 = (m5 - (list.get(i - 2).getCr().getCr() + list.get(i - 1).getCr().getCr() + cr)) / 5;
                        m5 -= list.get(i - 7).getCr().getCr();
                        if (i >= cr_day + 14) {
                            // Same scheme: at i=40, m10 holds 15 values, and removing the five
                            // newest leaves candles i-14..i-5, a ten-candle average shifted back
                            // five.
                            cr_ma10 = (m10 - (list.get(i - 4).getCr().getCr()
                                    + list.get(i - 3).getCr().getCr() + list.get(i - 2).getCr().getCr() + list.get(i - 1).getCr().getCr() + cr)) / 10;
                            m10 -= list.get(i - 14).getCr().getCr();
                            if (i >= cr_day + 28) {
                                // At i=54, m20 holds 29 values; removing the nine newest leaves
                                // candles i-28..i-9, a twenty-candle average shifted back nine.
                                cr_ma20 = (m20 - (list.get(i - 8).getCr().getCr() + list.get(i - 7).getCr().getCr() + list.get(i - 6).getCr().getCr() + list.get(i - 5).getCr().getCr()
                                        + list.get(i - 4).getCr().getCr() + list.get(i - 3).getCr().getCr() + list.get(i - 2).getCr().getCr() + list.get(i - 1).getCr().getCr() + cr)) / 20;
                                m20 -= list.get(i - 28).getCr().getCr();
                            }
                        }
                    }
                }
            }
            KLineData.CR crData = new KLineData.CR(cr,cr_ma5,cr_ma10,cr_ma20);
            item.setCr(crData);
        }
        return list;
    }

    public static ArrayList<KLineData> computePsy(ArrayList<KLineData> list){
        int day = 12;
        //心理线
        double psy = 0;
        double up = 0;
        double r = 0;
        //当日收盘价
        double mClose=0d;
        double lsClose = 0;

        for (int i = 0; i < list.size(); i++) {
            KLineData item = list.get(i);
            if (i > 0) {
                //前一天
                lsClose = list.get(i-1).getClose();
                mClose = list.get(i).getClose();
                //计算是否上涨
                r = mClose - lsClose >0 ? 1:0;
                //统计上涨的日子
                up += r;
                if (i  >= day) {
                    // At i=12, up counts changes 1..12, so psy is the share of rising candles in
                    // the last 12 as a percent; 6 rises give 50. The change of candle i-11 against
                    // i-12, the oldest in the window, is then removed.
                    psy = up/day*100;
                    //day天前的数据，还原
                    double dayClose = list.get(i - 11).getClose();
                    double beforeDayClose = list.get(i - 12).getClose();
                    //计算剔除的日子
                    r = dayClose - beforeDayClose >0 ? 1:0;
                    up -= r;
                }
            }
            KLineData.PSY psyData = new KLineData.PSY(psy);
            list.get(i).setPsy(psyData);
        }
        return list;
    }


    public static ArrayList<KLineData> computeDma(ArrayList<KLineData> list) {
        double m1 = 0;
        double m1_ma = 0;
        double m2 = 0;
        double m2_ma = 0;

        double dif = 0;
        double ama = 0;
        double dif_sum = 0;
        for (int i = 0; i < list.size(); i++) {
            KLineData item = list.get(i);
            m1 += item.getClose();
            m2 += item.getClose();
            // From i=49, m1 holds closes i-9..i and m2 holds closes i-49..i, so dif is the
            // 10-candle average minus the 50-candle average.
            if (i >= 49) {
                m1_ma = m1 / 10;
                m2_ma = m2 / 50;
                dif = m1_ma - m2_ma;
                dif_sum += dif;

                // dif_sum starts at i=49, so at i=58 it holds ten values and ama is their mean.
                // Candle i-9's stored dif is then subtracted, which needs earlier candles to
                // already carry their DMA.
                if (i >= 58) {
                    ama = dif_sum / 10;
                    dif_sum = dif_sum - list.get(i - 9).getDma().getDif();
                }
                m2 -= list.get(i - 49).getClose();
            }
            // The 10-candle sum is trimmed only after the block above has read it, so it still
            // includes candle i-9 there; doing this earlier would shorten that window to nine.
            if (i >= 9) {
                m1 -= list.get(i - 9).getClose();
            }
            KLineData.DMA dma = new KLineData.DMA(dif, ama);
            item.setDma(dma);
        }
        return list;
    }

    public static ArrayList<KLineData> computeTrix(ArrayList<KLineData> list) {
        double CLOSE = 0d;
        double EMA1 = 0d;
        double EMA2 = 0d;
        double EMA3 = 0d;
        double REF_EMA3 = 0d;
        double TRIX = 0d;
        double TRMA20 = 0d;
        double a1 = 0;
        double a2 = 0;
        double b1 = 0;
        double b2 = 0;
        double c1 = 0;
        double trixSum = 0;

        for (int i = 0; i < list.size(); i++) {
            KLineData item = list.get(i);
            CLOSE = item.getClose();
            a1 += CLOSE;
            // EMA1 is a 12-period EMA with weight 2/13, seeded at i=11 by the mean of 12 closes;
            // before that it is 0.
            if (i == 11) {
                a2 = a1 / 12;
                EMA1 = a2;
            } else if (i > 11) {
                a2 = (item.getClose() * 2 + a2 * 11) / 13;
                EMA1 = a2;
            }
            // b1 sums EMA1 from index 0, but EMA1 is 0 until i=11, so at i=22 b1 holds twelve real
            // values (11..22) to seed EMA2.
            b1 = b1 + EMA1;
            if (i == 22) {
                b2 = b1 / 12;
                EMA2 = b2;
            } else if (i > 22) {
                b2 = (2 * EMA1 + b2 * 11) / 13;
                EMA2 = b2;
            }
            // In the same way, c1 at i=33 holds EMA2 values 22..33 to seed the third EMA.
            c1 = c1 + EMA2;
            if (i == 33) {
                REF_EMA3 = c1 / 12;
            } else if (i > 33) {
                EMA3 = (2 * EMA2 + 11 * REF_EMA3) / 13;
                // TRIX is the percent change of the triple EMA from its previous value; 101 over
                // 100 gives 1.
                TRIX = (EMA3 - REF_EMA3) / REF_EMA3 * 100;
                trixSum += TRIX;
                // From i=53, trixSum holds the TRIX of candles i-19..i when it is divided. Candle
                // i-19's value is read back from the list, so earlier candles must already carry
                // their TRIX.
                if (i >= 52) {
                    TRMA20 = trixSum / 20;
                    trixSum -= list.get(i - 19).getTrix().getTrix();
                }
                // REF_EMA3 carries this EMA3 forward as the previous value for the next candle.
                REF_EMA3 = EMA3;
            }
            KLineData.TRIX trix = new KLineData.TRIX(TRIX,TRMA20);
            item.setTrix(trix);
        }
        return list;
    }

    /**
     * Sums the positive close-to-close changes; a list of 0 or 1 candles gives 0.
     */
    private static double sumUpMoves(List<KLineData> candles) {
        double r = 0;
        if (candles != null && candles.size() > 0) {
            int length = candles.size();
            for (int i = 1; i < length; i++) {
                double rr = candles.get(i).getClose() - candles.get(i - 1).getClose();
                rr = rr > 0 ? rr : 0;
                r += rr;
            }
        }
        return r;
    }

    /**
     * Sums the sizes of falling close-to-close changes; a list of 0 or 1 candles gives 0.
     */
    private static double sumDownMoves(List<KLineData> candles) {
        double r = 0;
        if (candles != null && candles.size() > 0) {
            int length = candles.size();
            for (int i = 1; i < length; i++) {
                double rr = candles.get(i).getClose() - candles.get(i - 1).getClose();
                rr = rr < 0 ? Math.abs(rr) : 0;
                r += rr;
            }
        }
        return r;
    }

    /**
     * 计算按周期的EMA
     *
     * @param fp (Closing Price)
     * @param _n （Period)
     */
    public static final Double calcEma(List<Double> fp, int _n) {
        Double ema;
        // Weight a = 2/(n+1). The EMA starts at the first value and folds in each later one, so fp
        // must not be empty. Example: fp 10 then 13 with n=2 gives a=2/3 and ema = 2/3*13 + 1/3*10
        // = 12.
        Double a = 2 / (_n + 1.0);
        ema = fp.get(0);
        for (int i = 1; i < fp.size(); i = i + 1) {
            ema = a * fp.get(i) + (1 - a) * ema;  //计算公式
        }
        return ema;
    }

    /**
     * MACD指标计算公式： DIF:快线 EMA(data,n)=[(n-1)*(前mema)+2*当日数值]/(n+1);
     * DEA：慢线 EMA(diff,m)=[(m-1)*(前dea）+2*当日diff]/(m+1) BAR：绿柱线
     * MACD=2×（DIF-DEA）或=(DIF-DEA）*2
     *
     * @param closeList 收盘价格集
     * @param DIF       快线EMA周期
     * @param DEA       慢线EMA周期
     * @param BAR       DEA的EMA周期
     * @return 返回MACD数据集 其中MACD.get("DIF"),MACD.get("DEA"),MACD.get("MACD")
     */
    public static final HashMap<String, Double> calcMacdSeries(List<Double> closeList, int DIF, int DEA, int BAR) {
        HashMap<String, Double> MACD = new HashMap<>();
        List<Double> diffList = new ArrayList<>();//diff列表
        Double macd = 0.0;
        Double mdea = 0.0;
        Double diff = 0.0;
        // As i falls, prefix lengths run from 1 to size, so each step recomputes both EMAs from
        // the first close. diffList ends up holding the DIF of every prefix in order, and diff
        // holds the DIF of the full list.
        for (int i = closeList.size() - 1; i >= 0; i--) {
            List<Double> tmpClose = closeList.subList(0, closeList.size() - i);
            Double diffDIF = calcEma(tmpClose, DIF);
            Double diffDEA = calcEma(tmpClose, DEA);
            diff = diffDIF - diffDEA;
            diffList.add(diff);
        }
        // The signal is an EMA over every prefix DIF, but only the latest DIF, DEA and MACD are
        // returned.
        mdea = calcEma(diffList, BAR);
        macd = 2 * (diff - mdea);
        MACD.put("DIF", diff);
        MACD.put("DEA", mdea);
        MACD.put("MACD", macd);
        return MACD;
    }
}
