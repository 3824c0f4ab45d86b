/*
 * Models one K-line bar: its time, open, close, high and low prices, amount, volume, trading day
 * and change figures, plus optional slots for per-bar indicator values held in small nested value
 * classes. A bar is filled either through the constructors and setters or by pbToVo, which copies
 * a protobuf Kline into an existing instance and substitutes the close for a missing open or low.
 * Indicator objects are built separately and attached through setters. Many of them compute a max
 * and min of their own values once, at construction, and no setter recomputes these. Java
 * serialization keeps only the base fields and the moving-average, volume and BOLL slots, because
 * every other indicator slot is transient.
 */
package com.alrevel.quote2.model;

import java.io.Serializable;
import java.util.List;

import quote.KlineOuterClass;

/**
 *描述 K线对象的抽象
 */
public class KLineData implements Serializable {

    /**
     * Fixed so the serialized form keeps the same class identity across rebuilds. Changing it
     * makes previously written bars fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5206689747064205666L;

    /**
     * id
     */
    private long id;

    /**
     * 时间
     */
    private long time;

    /**
     * 开盘价
     */
    private double open;

    /**
     * 收盘价
     */
    private double close;

    /**
     * 高点
     */
    private double highPrice;

    /**
     * 低点
     */
    private double lowPrice;

    /**
     * 成交额
     */
    private double cje;

    /**
     * 成交量
     */
    private double cjl;
    /**
     * 交易日
     */
    private long tradingDay;
    /**
     * 涨跌额
     */
    private double change;
    /**
     * 涨跌幅
     */
    private double changep;
    /**
     * 日均线
     */
    private DayMovingAverage dayMovingAverage;
    /**
     * 成交量
     */
    private Volume volume;
    /**
     * Macd
     */
    private transient MACD macd;

    /**
     * 动态系统 DMI
     */
    private transient DMI dmi;

    /**
     * 威廉指标 WR
     */
    private transient WR wr;

    /**
     * 布林线 BOLL
     */
    private BOLL boll;

    /**
     * Transient like most indicator slots: after deserialization it reads back as null, so callers
     * of getKy must check for null.
     */
    private transient KY ky;

    /**
     * KDJ
     */
    private transient KDJ kdj;

    /**
     * Its type is an inner, non-static class, so each OBV value carries a hidden reference to an
     * enclosing KLineData. The field is transient and is not written with the bar.
     */
    private transient OBV obv;

    /**
     * RSI 6 12 24
     */
    private transient RSI rsi;

    /**
     * SAR
     */
    private transient SAR sar;

    /**
     * BIAS
     */
    private transient BIAS bias;

    /**
     * ARBR
     */
    private transient ARBR arbr;

    /**
     * CCI
     */
    private transient CCI cci;

    /**
     * CR
     */
    private transient CR cr;

    /**
     * PSY
     */
    private transient PSY psy;
    /**
     * None of these seven slots has a default: each getter returns null until its setter is
     * called, and each is dropped on serialization.
     */
    private transient DMA dma;
    private transient TRIX trix;
    private transient QKLINE qkline;
    private transient UPDOWN updown;
    private transient AvgLine avgLine;
    private transient TJXH  tjxh;
    private transient DY  dy;



    /**
     * Leaves id, tradingDay, change and changep at 0 and every indicator slot null. The prices are
     * stored as given, with no check that lowPrice <= open, close <= highPrice and no rejection of
     * NaN.
     */
    public KLineData(long time, double open, double close, double highPrice, double lowPrice, double cje, double cjl) {
        this.time = time;
        this.open = open;
        this.close = close;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.cje = cje;
        this.cjl = cjl;
    }

    /**
     * Every field stays 0 or null. This is the usual starting point for pbToVo, as in new
     * KLineData().pbToVo(item).
     */
    public KLineData() {
        super();
    }

    /**
     * When nothing is attached, builds a new all-zero holder on every call and never stores it.
     * Changes made to that returned object are therefore lost, and its max and min are both 0.
     */
    public DayMovingAverage getDayMovingAverage() {
        return dayMovingAverage==null?new DayMovingAverage(0.0, 0.0, 0.0):dayMovingAverage;
    }

    public void setDayMovingAverage(DayMovingAverage dayMovingAverage) {
        this.dayMovingAverage = dayMovingAverage;
    }

    /**
     * Same rule as getDayMovingAverage: an unset volume yields a new Volume(0, 0, 0, 0) on each
     * call, whose max is 0, and the field itself stays null.
     */
    public Volume getVolume() {
        return volume==null?new Volume(0, 0, 0, 0):volume;
    }

    public void setVolume(Volume volume) {
        this.volume = volume;
    }

    /**
     * Returns null when no MACD has been attached, including after deserialization. Only the
     * moving-average and volume getters substitute a default.
     */
    public MACD getMacd() {
        return macd;
    }

    public void setMacd(MACD macd) {
        this.macd = macd;
    }

    public DMI getDmi() {
        return dmi;
    }

    public void setDmi(DMI dmi) {
        this.dmi = dmi;
    }

    public WR getWr() {
        return wr;
    }

    public void setWr(WR wr) {
        this.wr = wr;
    }

    /**
     * BOLL is not transient, so an attached value survives serialization with the bar; it is still
     * null until set.
     */
    public BOLL getBoll() {
        return boll;
    }

    public void setBoll(BOLL boll) {
        this.boll = boll;
    }

    public KDJ getKdj() {
        return kdj;
    }

    public void setKdj(KDJ kdj) {
        this.kdj = kdj;
    }

    /**
     * To build a value for setObv, an enclosing bar is needed, as in bar.new OBV(v), because OBV
     * is an inner class.
     */
    public OBV getObv() {
        return obv;
    }

    public void setObv(OBV obv) {
        this.obv = obv;
    }

    public RSI getRsi() {
        return rsi;
    }

    public void setRsi(RSI rsi) {
        this.rsi = rsi;
    }

    public SAR getSar() {
        return sar;
    }

    public void setSar(SAR sar) {
        this.sar = sar;
    }

    public BIAS getBias() {
        return bias;
    }

    public void setBias(BIAS bias) {
        this.bias = bias;
    }

    public ARBR getArbr() {
        return arbr;
    }

    public void setArbr(ARBR arbr) {
        this.arbr = arbr;
    }

    public CCI getCci() {
        return cci;
    }

    public void setCci(CCI cci) {
        this.cci = cci;
    }

    public CR getCr() {
        return cr;
    }

    public void setCr(CR cr) {
        this.cr = cr;
    }

    public PSY getPsy() {
        return psy;
    }

    public void setPsy(PSY psy) {
        this.psy = psy;
    }

    public DMA getDma() {
        return dma;
    }

    public void setDma(DMA dma) {
        this.dma = dma;
    }

    public TRIX getTrix() {
        return trix;
    }

    public void setTrix(TRIX trix) {
        this.trix = trix;
    }

    public QKLINE getQkline() {
        return qkline;
    }

    public void setQkline(QKLINE qkline) {
        this.qkline = qkline;
    }

    public UPDOWN getUpdown() {
        return updown;
    }

    public void setUpdown(UPDOWN updown) {
        this.updown = updown;
    }

    public AvgLine getAvgLine() {
        return avgLine;
    }

    public void setAvgLine(AvgLine avgLine) {
        this.avgLine = avgLine;
    }

    public TJXH getTjxh() {
        return tjxh;
    }

    public void setTjxh(TJXH tjxh) {
        this.tjxh = tjxh;
    }

    /**
     * Neither constructor nor pbToVo assigns id, so it is 0 until setId is called. setId returns
     * void, so unlike the price setters it cannot end a chain.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 日均线
     */
    public static class DayMovingAverage implements Serializable {
        /**
         * 5日线
         */
        private double ma5;

        /**
         * 10日线
         */
        private double ma10;

        /**
         * 20日线
         */
        private double ma20;

        /**
         * Only the four-argument constructor assigns ma60, and it has no setter. A holder built
         * with three values reports 0 here and leaves it out of max and min.
         */
        private double ma60;

        /**
         * max and min bound the averages given to a constructor and are used as a range. They are
         * fixed at construction; the ma setters below do not touch them.
         */
        private double max;

        private double min;

        /**
         * Leaves all averages and both bounds at 0.
         */
        public DayMovingAverage() {
        }

        public DayMovingAverage(double ma5, double ma10, double ma20) {
            this.ma5 = ma5;
            this.ma10 = ma10;
            this.ma20 = ma20;
            // For example, (5, 10, 20) gives max 20 and min 5. A NaN argument makes both bounds
            // NaN, because Math.max and Math.min return NaN when either operand is NaN.
            this.max = Math.max(Math.max(ma5, ma10), ma20);
            this.min = Math.min(Math.min(ma5, ma10), ma20);
        }

        public DayMovingAverage(double ma5, double ma10, double ma20, double ma60) {
            // Reuses the three-value bounds, then widens them by ma60. For example, (5, 10, 20, 2)
            // gives max 20 and min 2.
            this(ma5, ma10, ma20);
            this.ma60 = ma60;
            this.max = Math.max(max, ma60);
            this.min = Math.min(min, ma60);
        }

        public double getMa60() {
            return ma60;
        }

        public double getMa5() {
            return ma5;
        }

        /**
         * Does not refresh max or min: after setMa5(30) on a (5, 10, 20) holder, getMax still
         * returns 20.
         */
        public void setMa5(double ma5) {
            this.ma5 = ma5;
        }

        public double getMa10() {
            return ma10;
        }

        public void setMa10(double ma10) {
            this.ma10 = ma10;
        }

        public double getMa20() {
            return ma20;
        }

        public void setMa20(double ma20) {
            this.ma20 = ma20;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }
    }

    /**
     * 成交量
     */
    public static class Volume implements Serializable {
        /**
         * 当日成交量
         */
        private double num;

        /**
         * 5日成交均量
         */
        private double ma5;
        /**
         * 10日成交均量
         */
        private double ma10;

        /**
         * 20日成交均量
         */
        private double ma20;

        /**
         * Volume keeps only an upper bound, and that bound includes the bar's own amount. For
         * example, (1200, 800, 900, 1000) gives max 1200; a NaN input makes it NaN.
         */
        private double max;

        /**
         * This is the only constructor, so every Volume has its bound computed from all four
         * values at creation.
         */
        public Volume(double num, double ma5, double ma10, double ma20) {
            this.num = num;
            this.ma5 = ma5;
            this.ma10 = ma10;
            this.ma20 = ma20;
            this.max = Math.max(Math.max(Math.max(num, ma5), ma10), ma20);
        }

        public double getNum() {
            return num;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public double getMa5() {
            return ma5;
        }

        public void setMa5(double ma5) {
            this.ma5 = ma5;
        }

        public double getMa10() {
            return ma10;
        }

        public void setMa10(double ma10) {
            this.ma10 = ma10;
        }

        public double getMa20() {
            return ma20;
        }

        public void setMa20(double ma20) {
            this.ma20 = ma20;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }
    }

    /**
     * macd
     */
    public static class MACD implements Serializable {
        private double diff;
        private double dea;
        private double macd;
        private double max;
        private double min;

        public MACD(double diff, double dea, double macd) {
            this.diff = diff;
            this.dea = dea;
            this.macd = macd;
            // For example, diff 0.4, dea 0.3 and macd -0.2 give max 0.4 and min -0.2. The bounds
            // are set only here, so the setters leave them stale.
            this.max = Math.max(Math.max(diff, dea), macd);
            this.min = Math.min(Math.min(diff, dea), macd);
        }

        public double getDiff() {
            return diff;
        }

        public void setDiff(double diff) {
            this.diff = diff;
        }

        public double getDea() {
            return dea;
        }

        public void setDea(double dea) {
            this.dea = dea;
        }

        public double getMacd() {
            return macd;
        }

        public void setMacd(double macd) {
            this.macd = macd;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }
    }

    /**
     * 动态系统 DMI：动向指标
     */
    public static class DMI implements Serializable {
        private double pdi;
        private double mdi;
        private double adx;
        private double adxr;
        private double max;
        private double min;

        public DMI(double pdi, double mdi, double adx, double adxr) {
            this.pdi = pdi;
            this.mdi = mdi;
            this.adx = adx;
            this.adxr = adxr;
            // The bounds span all four lines. For example, (30, 20, 25, 22) gives max 30 and min
            // 20. A NaN in any of them makes both bounds NaN.
            this.max = Math.max(Math.max(Math.max(pdi, mdi), adx), adxr);
            this.min = Math.min(Math.min(Math.min(pdi, mdi), adx), adxr);
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getPdi() {
            return pdi;
        }

        public void setPdi(double pdi) {
            this.pdi = pdi;
        }

        public double getMdi() {
            return mdi;
        }

        public void setMdi(double mdi) {
            this.mdi = mdi;
        }

        public double getAdx() {
            return adx;
        }

        public void setAdx(double adx) {
            this.adx = adx;
        }

        public double getAdxr() {
            return adxr;
        }

        public void setAdxr(double adxr) {
            this.adxr = adxr;
        }
    }

    /**
     * 威廉指标 wr
     */
    public static class WR implements Serializable {
        private double wr1;
        private double wr2;
        private double max;
        private double min;

        public WR(double wr1, double wr2) {
            this.wr1 = wr1;
            this.wr2 = wr2;
            // For example, wr1 -80 and wr2 -20 give max -20 and min -80. The bounds are not
            // updated by setWr1 or setWr2.
            this.max = Math.max(wr1, wr2);
            this.min = Math.min(wr1, wr2);
        }

        public double getWr1() {
            return wr1;
        }

        public void setWr1(double wr1) {
            this.wr1 = wr1;
        }

        public double getWr2() {
            return wr2;
        }

        public void setWr2(double wr2) {
            this.wr2 = wr2;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }
    }

    /**
     * Unlike most holders, BOLL has no max or min, and it does not check that upper >= mID >=
     * lower. Its values are stored exactly as passed.
     */
    public static class BOLL implements Serializable {

        private double upper;
        private double mID;
        private double lower;

        public BOLL(double upper, double mID, double lower) {
            this.upper = upper;
            this.mID = mID;
            this.lower = lower;
        }

        public double getUpper() {
            return upper;
        }

        public void setUpper(double upper) {
            this.upper = upper;
        }

        public double getmID() {
            return mID;
        }

        public void setmID(double mID) {
            this.mID = mID;
        }

        public double getLower() {
            return lower;
        }

        public void setLower(double lower) {
            this.lower = lower;
        }
    }

    /**
     * Stores the three values as given, with no bounds. The fields are capitalised, so the
     * constructor assigns them without this.
     */
    public static class KDJ implements Serializable {

        private double K;
        private double D;
        private double J;

        public KDJ(double k, double d, double j) {
            K = k;
            D = d;
            J = j;
        }

        public double getK() {
            return K;
        }

        public void setK(double k) {
            K = k;
        }

        public double getD() {
            return D;
        }

        public void setD(double d) {
            D = d;
        }

        public double getJ() {
            return J;
        }

        public void setJ(double j) {
            J = j;
        }
    }

    /**
     * A non-static inner class: it can only be created through an existing bar, for example
     * bar.new OBV(v). Serializing an OBV by itself would also write that enclosing bar.
     */
    public class OBV implements Serializable {

        private double obv;

        public OBV(double obv) {
            this.obv = obv;
        }

        public double getObv() {
            return obv;
        }

        public void setObv(double obv) {
            this.obv = obv;
        }
    }

    /**
     * Also an inner class, so creating one needs an enclosing bar instance, as in bar.new SAR(v).
     */
    public class SAR implements Serializable {

        private double sar;

        public SAR(double sar) {
            this.sar = sar;
        }

        public double getSar() {
            return sar;
        }

        public void setSar(double sar) {
            this.sar = sar;
        }
    }

    public static class RSI implements Serializable {

        private double rsi6;
        private double rsi12;
        private double rsi24;
        private double max;
        private double min;

        public RSI(double rsi6, double rsi12, double rsi24) {
            this.rsi6 = rsi6;
            this.rsi12 = rsi12;
            this.rsi24 = rsi24;
            // For example, (70, 60, 55) gives max 70 and min 55. A NaN in any period makes both
            // bounds NaN.
            this.max = Math.max(Math.max(rsi6, rsi12), rsi24);
            this.min = Math.min(Math.min(rsi6, rsi12), rsi24);
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getRsi6() {
            return rsi6;
        }

        public void setRsi6(double rsi6) {
            this.rsi6 = rsi6;
        }

        public double getRsi12() {
            return rsi12;
        }

        public void setRsi12(double rsi12) {
            this.rsi12 = rsi12;
        }

        public double getRsi24() {
            return rsi24;
        }

        public void setRsi24(double rsi24) {
            this.rsi24 = rsi24;
        }
    }

    public static class BIAS implements Serializable {

        private double bias1;
        private double bias2;
        private double bias3;
        private double max;
        private double min;

        public BIAS(double bias1, double bias2, double bias3) {
            this.bias1 = bias1;
            this.bias2 = bias2;
            this.bias3 = bias3;
            // The bounds cover all three values, for example (-1.5, 0.5, 2) gives max 2 and min
            // -1.5. They are fixed once built.
            this.max = Math.max(Math.max(bias1, bias2), bias3);
            this.min = Math.min(Math.min(bias1, bias2), bias3);
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getBias1() {
            return bias1;
        }

        public void setBias1(double bias1) {
            this.bias1 = bias1;
        }

        public double getBias2() {
            return bias2;
        }

        public void setBias2(double bias2) {
            this.bias2 = bias2;
        }

        public double getBias3() {
            return bias3;
        }

        public void setBias3(double bias3) {
            this.bias3 = bias3;
        }
    }

    public static class ARBR implements Serializable {

        private double br;
        private double ar;
        private double max;
        private double min;

        public ARBR(double br, double ar) {
            this.br = br;
            this.ar = ar;
            // The constructor takes br before ar, the reverse of the usual pairing, so swapped
            // arguments go unnoticed by the bounds.
            this.max = Math.max(br, ar);
            this.min = Math.min(br, ar);
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getBr() {
            return br;
        }

        public void setBr(double br) {
            this.br = br;
        }

        public double getAr() {
            return ar;
        }

        public void setAr(double ar) {
            this.ar = ar;
        }
    }

    /**
     * Holds a single value with no bounds, so any range for it must be found by the caller.
     */
    public static class CCI implements Serializable {

        private double cci;

        public CCI(double cci) {
            this.cci = cci;

        }

        public double getCci() {
            return cci;
        }

        public void setCci(double cci) {
            this.cci = cci;
        }
    }

    public static class CR implements Serializable {

        private double cr;
        private double ma1;
        private double ma2;
        private double ma3;
        private double max;
        private double min;

        public CR(double cr, double ma1, double ma2, double ma3) {
            this.cr = cr;
            this.ma1 = ma1;
            this.ma2 = ma2;
            this.ma3 = ma3;
            // Uses its own helpers instead of Math, so a NaN in one series is skipped rather than
            // spreading. For example, (NaN, 90, 110, 100) gives max 110 and min 90; only all-NaN
            // input gives NaN.
            this.max = CR.max(CR.max(CR.max(cr, ma1), ma2), ma3);
            this.min = CR.min(CR.min(CR.min(cr, ma1), ma2), ma3);
        }

        /**
         * When both values are numbers this is Math.max. Otherwise it returns whichever is not
         * NaN, and when both are NaN it returns b, which is NaN. It is public static, so other
         * code can call CR.max too.
         */
        public static double max(double a, double b) {
            if (!Double.isNaN(a) && !Double.isNaN(b)) {
                return Math.max(a, b);
            } else {
                return Double.isNaN(a) ? b : a;
            }
        }

        /**
         * Mirrors max: for example, min(NaN, 3) and min(3, NaN) both return 3, while min(NaN, NaN)
         * stays NaN.
         */
        public static double min(double a, double b) {
            if (!Double.isNaN(a) && !Double.isNaN(b)) {
                return Math.min(a, b);
            } else {
                return Double.isNaN(a) ? b : a;
            }
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getCr() {
            return cr;
        }

        public void setCr(double cr) {
            this.cr = cr;
        }

        public double getMa1() {
            return ma1;
        }

        public void setMa1(double ma1) {
            this.ma1 = ma1;
        }

        public double getMa2() {
            return ma2;
        }

        public void setMa2(double ma2) {
            this.ma2 = ma2;
        }

        public double getMa3() {
            return ma3;
        }

        public void setMa3(double ma3) {
            this.ma3 = ma3;
        }
    }

    /**
     * Single value with no bounds, stored as given.
     */
    public static class PSY implements Serializable {

        private double psy;

        public PSY(double psy) {
            this.psy = psy;

        }

        public double getPsy() {
            return psy;
        }

        public void setPsy(double psy) {
            this.psy = psy;
        }
    }

    public static class DMA implements Serializable {

        private double dif;
        private double ama;
        private double max;
        private double min;

        public DMA(double dif, double ama) {
            this.dif = dif;
            this.ama = ama;
            // For example, dif 0.8 and ama 0.5 give max 0.8 and min 0.5. The bounds stay fixed
            // when setDif or setAma change the values.
            this.max = Math.max(dif, ama);
            this.min = Math.min(dif, ama);
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getDif() {
            return dif;
        }

        public void setDif(double dif) {
            this.dif = dif;
        }

        public double getAma() {
            return ama;
        }

        public void setAma(double ama) {
            this.ama = ama;
        }
    }

    public static class TRIX implements Serializable {

        private double trix;
        private double maTrix;
        private double max;
        private double min;

        public TRIX(double trix, double maTrix) {
            this.trix = trix;
            this.maTrix = maTrix;
            // For example, trix 0.12 and maTrix 0.10 give max 0.12 and min 0.10. A NaN in either
            // makes both bounds NaN.
            this.max = Math.max(trix, maTrix);
            this.min = Math.min(trix, maTrix);
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getTrix() {
            return trix;
        }

        public void setTrix(double trix) {
            this.trix = trix;
        }

        public double getMaTrix() {
            return maTrix;
        }

        public void setMaTrix(double maTrix) {
            this.maTrix = maTrix;
        }
    }

    /**
     * The 0 initializers are always overwritten, because the only constructor assigns every field.
     * Note that its parameter order is trend, points, stopProfit, stopLoss.
     */
    public static class QKLINE implements Serializable {

        private double qktrend = 0;
        private double stopProfit = 0;
        private double stopLoss = 0;
        private List<QKTRADEPOINT> qktradepoints;

        public QKLINE(double qktrend, List<QKTRADEPOINT> qktradepoints, double stopProfit, double stopLoss) {
            this.qktrend = qktrend;
            // Keeps the caller's list reference, so later changes to that list show through
            // getQktradepoints. A null list is accepted.
            this.qktradepoints = qktradepoints;
            this.stopProfit = stopProfit;
            this.stopLoss = stopLoss;
        }

        public double getQktrend() {
            return qktrend;
        }

        public void setQktrend(double qktrend) {
            this.qktrend = qktrend;
        }

        public List<QKTRADEPOINT> getQktradepoints() {
            return qktradepoints;
        }

        public void setQktradepoints(List<QKTRADEPOINT> qktradepoints) {
            this.qktradepoints = qktradepoints;
        }

        public double getStopLoss() {
            return stopLoss;
        }

        public void setStopLoss(double stopLoss) {
            this.stopLoss = stopLoss;
        }

        public double getStopProfit() {
            return stopProfit;
        }

        public void setStopProfit(double stopProfit) {
            this.stopProfit = stopProfit;
        }
    }

    /**
     * Price and type are both doubles, and nothing here restricts which type values are allowed.
     */
    public static class QKTRADEPOINT implements Serializable {

        private double qkprice = 0;
        private double qktype = 0;

        public QKTRADEPOINT(double qkprice, double qktype) {
            this.qkprice = qkprice;
            this.qktype = qktype;
        }

        public double getQkprice() {
            return qkprice;
        }

        public void setQkprice(double qkprice) {
            this.qkprice = qkprice;
        }

        public double getQktype() {
            return qktype;
        }

        public void setQktype(double qktype) {
            this.qktype = qktype;
        }
    }

    /**
     * Two plain values without bounds. The setters return void, unlike the chaining setters on KY.
     */
    public static class UPDOWN implements Serializable {

        private double up;
        private double down;

        public UPDOWN(double up, double down) {
            this.up = up;
            this.down = down;
        }

        public double getUp() {
            return up;
        }

        public void setUp(double up) {
            this.up = up;
        }

        public double getDown() {
            return down;
        }

        public void setDown(double down) {
            this.down = down;
        }
    }

    /**
     * Wraps one value with no bounds or defaults.
     */
    public static class AvgLine implements Serializable {

        private double value;

        public AvgLine(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * Holds one KlineIndicatData. The no-argument constructor leaves it null until setData is
     * called.
     */
    public static class TJXH implements Serializable {
        private KlineIndicatData data;
        public TJXH() {
        }
        public TJXH(KlineIndicatData data) {
            this.data = data;
        }

        public KlineIndicatData getData() {
            return data;
        }

        public void setData(KlineIndicatData data) {
            this.data = data;
        }
    }
    /**
     * Same shape as UPDOWN, but its setters return this, so calls chain, as in
     * ky.setUp(a).setDown(b).
     */
    public static class KY implements Serializable {

        private double up;
        private double down;

        public KY(double up, double down) {
            this.up = up;
            this.down = down;
        }

        public double getUp() {
            return up;
        }

        public KY setUp(double up) {
            this.up = up;
            return this;
        }

        public double getDown() {
            return down;
        }

        public KY setDown(double down) {
            this.down = down;
            return this;
        }
    }
    /**
     * Wraps one DYPOINT. The accessors are named getPoint and setPoint rather than after the
     * field, and setPoint returns this for chaining.
     */
    public static class DY implements Serializable {

        private DYPOINT dypoint;

        public DY(DYPOINT dypoint) {
            this.dypoint = dypoint;
        }

        public DYPOINT getPoint() {
            return dypoint;
        }
        public DY setPoint(DYPOINT dypoint) {
           this.dypoint = dypoint;
            return this;
        }
    }
    /**
     * Each constant carries a code from 1 to 5 in declaration order, so the code equals ordinal()
     * + 1. NULL is an ordinary constant, distinct from a Java null reference. The code field is
     * package-private and has no getter.
     */
    public enum DYPOINT {
          SELLCLOSEOPEN(1),BUYCLOSEOPEN(2),SELLCLOSE(3),BUYMCLOSE(4),NULL(5);

        int i;

        DYPOINT(int i) {
            this.i = i;
        }
    }

    public long getTime() {
        return time;
    }

    /**
     * From here on, the setters return this so calls can be chained; pbToVo relies on this.
     * Earlier setters such as setMacd return void.
     */
    public KLineData setTime(long time) {
        this.time = time;
        return this;
    }

    public double getOpen() {
        return open;
    }

    public KLineData setOpen(double open) {
        this.open = open;
        return this;
    }

    public double getClose() {
        return close;
    }

    public KLineData setClose(double close) {
        this.close = close;
        return this;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public KLineData setHighPrice(double highPrice) {
        this.highPrice = highPrice;
        return this;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public KLineData setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
        return this;
    }

    public double getCje() {
        return cje;
    }

    public KLineData setCje(double cje) {
        this.cje = cje;
        return this;
    }

    public double getCjl() {
        return cjl;
    }

    public KLineData setCjl(double cjl) {
        this.cjl = cjl;
        return this;
    }

    public KY getKy() {
        return ky;
    }

    public KLineData setKy(KY ky) {
        this.ky = ky;
        return this;
    }

    /**
     * change and changep are not computed anywhere in this class, and pbToVo does not set them.
     * They stay 0 unless their setters are called.
     */
    public double getChange() {
        return change;
    }

    public KLineData setChange(double change) {
        this.change = change;
        return  this;

    }

    public double getChangep() {
        return changep;
    }

    public KLineData setChangep(double changep) {
        this.changep = changep;
        return this;
    }

    /**
     * Overwrites this bar's time, prices, volume (protobuf volume to cjl), amount (amount to cje)
     * and trading day, then returns this. The fields it does not touch, namely id, change, changep
     * and every indicator slot, keep whatever they held before.
     */
    public KLineData pbToVo(KlineOuterClass.Kline item){
       setTime(item.getTime())
                .setClose(item.getClose())
                .setHighPrice(item.getHigh())
                .setOpen(item.getOpen())
                .setLowPrice(item.getLow())
                .setCjl(item.getVolume())
                .setCje(item.getAmount())
                .setTradingDay(item.getTradingDay());
        // 开盘价或最低价缺失时用收盘价代替
        if (item.getOpen() == 0.0 ||  Double.isNaN(item.getOpen())) {
            // Only an open of exactly 0.0 or NaN is replaced. For example, open 0 and close 12.5
            // give open 12.5, while a negative open is kept. The high price gets no such fallback.
            setOpen(item.getClose());
        }
        // Same fallback for the low: for example, low NaN and close 12.5 give lowPrice 12.5.
        if (item.getLow() == 0.0||  Double.isNaN(item.getLow())) {
            setLowPrice(item.getClose());
        }

        // Returning the same instance lets a fresh bar be filled in one expression.
        return this;
    }

    public DY getDy() {
        return dy;
    }

    public KLineData setDy(DY dy) {
        this.dy = dy;
        return this;
    }

    public long getTradingDay() {
        return tradingDay;
    }

    /**
     * The trading day is stored separately from time, and nothing here converts between the two or
     * checks that they agree.
     */
    public KLineData setTradingDay(long tradingDay) {
        this.tradingDay = tradingDay;
        return this;
    }
}
