/*
 * Holds reference data for one instrument, built from protobuf messages: identity and exchange,
 * contract terms (trading unit, price decimals, margin, fee, minimum price change, trading-time
 * durations) and daily figures (settlement, open, close, limit prices, trading days). The two
 * instance pbToVo overloads fill a target object in separate steps and write to their vo argument,
 * not to this. The Static overload sets identity and contract terms and marks hasStatic. The
 * Statistics overload sets daily prices, derives pre and marks hasStatistc. The deprecated static
 * pbToVo instead builds a map keyed by instrument ID from a StaticCode message. Setters return
 * this for chaining.
 */
package com.alrevel.quote2.model;

import com.alrevel.quote2.utils.FutureMarket;
import com.raltarel.quote.protobuf.RaltarelStaticProto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quote.StaticOuterClass;
import quote.StatisticsOuterClass;

public class StaticCodeVo implements Serializable
{

    /**
     * Fixed so serialized instances stay readable while the class changes compatibly.
     */
    private static final long serialVersionUID = 9128187416976842213L;
    // 合约ID
    private String instrumentID;
    // 合约名称
    private String instrumentName;
    // 结算价格
    private double settlementPrice;
    // 昨结算
    private double preSettlementPrice;
    // 昨收
    private double preClosePrice;
    // 收盘价
    private double closePrice;
    // 开盘价
    private double openPrice;

    // 昨持仓量
    private double preOpenInterest;
    // 昨虚实度
    private double preDelta;
    // 涨停板
    private double upperLimitPrice;
    // 跌停板
    private double lowerLimitPrice;

    // 当前交易日
    private long tradingDay;
    // 上个交易日
    private long preTradingDay;

    /**
     * Number of price decimal places; it stays 2 until a message sets it.
     */
    private int priceNum = 2;

    /**
     * Stays 1 until a message sets it. The Static overload stores 1 for CZCE instruments whatever
     * the message says.
     */
    private int tradingUnit = 1;

    /**
     * Derived only by the Statistics overload. It is preSettlementPrice, or preClosePrice when the
     * settlement is 0.
     */
    private double pre;

    private String exchangeID;

    private String exchangeName;

    /**
     * Set true only by the Static overload; the shown code never resets it.
     */
    private boolean hasStatic;

    /**
     * Set true only by the Statistics overload; the shown code never resets it.
     */
    private boolean hasStatistc;

    // 时间戳
    private long subtime;

    // 交易时间段
    private List<Long> duration;

    /** 保证金 */
    private double marginRatio;
    /** 手续费 */
    private double transactionFare;
    /** 最小变动价格 */
    private double minChangePrice;

    /**
     * Builds one new StaticCodeVo per instrument in the message and returns them mapped by
     * instrument ID. Any exception thrown in the loop, including the NullPointerException from a
     * null staticCode, is printed and caught. The map built so far is then returned, which is
     * empty if the failure came first. Objects built here leave hasStatic and hasStatistc false.
     */
    @Deprecated
    public static Map<String, StaticCodeVo> pbToVo(RaltarelStaticProto.StaticCode staticCode)
    {
        Map<String, StaticCodeVo> result = new HashMap<>();
        try
        {
            for (int i = 0; i < staticCode.getInstrumentsCount(); i++)
            {
                StaticCodeVo vo = new StaticCodeVo();
                RaltarelStaticProto.InstrumentInfo instrumentInfo = staticCode.getInstruments(i);
                vo.setInstrumentID(instrumentInfo.getInstrumentID());
                vo.setInstrumentName(instrumentInfo.getInstrumentName());
                // Unlike the Static overload, which reads getExchangeID, this path stores the
                // message's ExchangeInstID value in exchangeID.
                vo.setExchangeID(instrumentInfo.getExchangeInstID());
                vo.setPreSettlementPrice(instrumentInfo.getPreSettlementPrice());
                vo.setPreClosePrice(instrumentInfo.getPreClosePrice());
                vo.setPreDelta(instrumentInfo.getPreDelta());
                vo.setPreOpenInterest(instrumentInfo.getPreOpenInterest());
                vo.setUpperLimitPrice(instrumentInfo.getUpperLimitPrice());
                vo.setLowerLimitPrice(instrumentInfo.getLowerLimitPrice());
                RaltarelStaticProto.SGEInstrmentInfo sgeInfo = instrumentInfo.getSgeinfo();
                RaltarelStaticProto.CTPInstrmentInfo ctpInfo = instrumentInfo.getCtpinfo();
                RaltarelStaticProto.HTInstrmentInfo htInfo = instrumentInfo.getIntgoldinfo();
                int tradingUnit;
                int priceDecimal;
                // The sub-messages are tried in the order SGE, CTP, HT. Protobuf getters return a
                // default instance rather than null, so a sub-message counts as present only when
                // something in it serializes, giving a size other than 0. The first present one
                // supplies both the trading unit and the decimals.
                if (sgeInfo.getSerializedSize() != 0)
                {
                    tradingUnit = sgeInfo.getTradingUnit();
                    priceDecimal = sgeInfo.getPriceDecimalBitNum();
                } else if (ctpInfo.getSerializedSize() != 0)
                {
                    tradingUnit = ctpInfo.getTradingUnit();
                    priceDecimal = ctpInfo.getPriceDecimalBitNum();
                } else if (htInfo.getSerializedSize() != 0)
                {
                    tradingUnit = htInfo.getTradingUnit();
                    priceDecimal = htInfo.getPriceDecimalBitNum();
                } else
                {
                    // When no sub-message is present, the fallback trading unit is 100, not the
                    // field initializer's 1. The decimals fall back to 2, the same as the default.
                    tradingUnit = 100;
                    priceDecimal = 2;
                }
                vo.setPriceNum(priceDecimal);
                vo.setTradingUnit(tradingUnit);
                // A later instrument with the same ID replaces the earlier entry.
                result.put(instrumentInfo.getInstrumentID(), vo);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public String getInstrumentID()
    {
        return instrumentID;
    }

    public StaticCodeVo setInstrumentID(String instrumentID)
    {
        this.instrumentID = instrumentID;
        return this;
    }

    public String getInstrumentName()
    {
        return instrumentName;
    }

    public StaticCodeVo setInstrumentName(String instrumentName)
    {
        this.instrumentName = instrumentName;
        return this;
    }

    public double getOpenPrice()
    {
        return openPrice;
    }

    public StaticCodeVo setOpenPrice(double openPrice)
    {
        this.openPrice = openPrice;
        return this;
    }

    public double getSettlementPrice()
    {
        return settlementPrice;
    }

    public StaticCodeVo setSettlementPrice(double settlementPrice)
    {
        this.settlementPrice = settlementPrice;
        return this;
    }

    public boolean isHasStatic()
    {
        return hasStatic;
    }

    public StaticCodeVo setHasStatic(boolean hasStatic)
    {
        this.hasStatic = hasStatic;
        return this;
    }

    public long getSubtime()
    {
        return subtime;
    }

    public StaticCodeVo setSubtime(long subtime)
    {
        this.subtime = subtime;
        return this;
    }

    public boolean isHasStatistc()
    {
        return hasStatistc;
    }

    public StaticCodeVo setHasStatistc(boolean hasStatistc)
    {
        this.hasStatistc = hasStatistc;
        return this;
    }

    public String getExchangeID()
    {
        return exchangeID;
    }

    public StaticCodeVo setExchangeID(String exchangeID)
    {
        this.exchangeID = exchangeID;
        return this;
    }

    public String getExchangeName()
    {
        return exchangeName;
    }

    public StaticCodeVo setExchangeName(String exchangeName)
    {
        this.exchangeName = exchangeName;
        return this;
    }

    public long getPreTradingDay()
    {
        return preTradingDay;
    }

    public StaticCodeVo setPreTradingDay(long preTradingDay)
    {
        this.preTradingDay = preTradingDay;
        return this;
    }

    public double getPreSettlementPrice()
    {
        return preSettlementPrice;
    }

    public StaticCodeVo setPreSettlementPrice(double preSettlementPrice)
    {
        this.preSettlementPrice = preSettlementPrice;
        return this;
    }

    public double getPreClosePrice()
    {
        return preClosePrice;
    }

    public StaticCodeVo setPreClosePrice(double preClosePrice)
    {
        this.preClosePrice = preClosePrice;
        return this;
    }

    public double getPreOpenInterest()
    {
        return preOpenInterest;
    }

    public StaticCodeVo setPreOpenInterest(double preOpenInterest)
    {
        this.preOpenInterest = preOpenInterest;
        return this;
    }

    public double getPreDelta()
    {
        return preDelta;
    }

    public StaticCodeVo setPreDelta(double preDelta)
    {
        this.preDelta = preDelta;
        return this;
    }

    public double getUpperLimitPrice()
    {
        return upperLimitPrice;
    }

    public StaticCodeVo setUpperLimitPrice(double upperLimitPrice)
    {
        this.upperLimitPrice = upperLimitPrice;
        return this;
    }


    public double getClosePrice()
    {
        return closePrice;
    }

    public StaticCodeVo setClosePrice(double closePrice)
    {
        this.closePrice = closePrice;
        return this;
    }

    public long getTradingDay()
    {
        return tradingDay;
    }

    public StaticCodeVo setTradingDay(long tradingDay)
    {
        this.tradingDay = tradingDay;
        return this;
    }

    public double getLowerLimitPrice()
    {
        return lowerLimitPrice;
    }

    public StaticCodeVo setLowerLimitPrice(double lowerLimitPrice)
    {
        this.lowerLimitPrice = lowerLimitPrice;
        return this;
    }

    public int getPriceNum()
    {
        return priceNum;
    }

    public StaticCodeVo setPriceNum(int priceNum)
    {
        this.priceNum = priceNum;
        return this;
    }

    public int getTradingUnit()
    {
        return tradingUnit;
    }

    public StaticCodeVo setTradingUnit(int tradingUnit)
    {
        this.tradingUnit = tradingUnit;
        return this;
    }

    public double getPre()
    {
        return pre;
    }

    public StaticCodeVo setPre(double pre)
    {
        this.pre = pre;
        return this;
    }

    public double getTransactionFare()
    {
        return transactionFare;
    }

    public StaticCodeVo setTransactionFare(double transactionFare)
    {
        this.transactionFare = transactionFare;
        return this;
    }

    public double getMarginRatio()
    {
        return marginRatio;
    }

    public StaticCodeVo setMarginRatio(double marginRatio)
    {
        this.marginRatio = marginRatio;
        return this;
    }

    public List<Long> getDuration()
    {
        return duration;
    }

    public StaticCodeVo setDuration(List<Long> duration)
    {
        this.duration = duration;
        return this;
    }

    public double getMinChangePrice()
    {
        return minChangePrice;
    }

    public StaticCodeVo setMinChangePrice(double minChangePrice)
    {
        this.minChangePrice = minChangePrice;
        return this;
    }

    /**
     * Copies the statistics into vo and marks it. pre is computed from the copied values and
     * stored on vo.
     */
    public void pbToVo(StaticCodeVo vo, StatisticsOuterClass.Statistics statistic)
    {
        // Overwrites every listed field on vo even when the message leaves it unset, so unset
        // numeric proto fields become 0. A null vo or statistic throws NullPointerException before
        // anything is marked.
        vo.setSettlementPrice(statistic.getSettlementPrice())
                .setPreSettlementPrice(statistic.getPreSettlementPrice()).setOpenPrice(statistic.getOpenPrice())
                .setClosePrice(statistic.getClosePrice()).setPreClosePrice(statistic.getPreClosePrice())
                .setPreDelta(statistic.getPreDelta()).setPreOpenInterest(statistic.getPreOpenInterest())
                .setUpperLimitPrice(statistic.getUpperLimitPrice()).setLowerLimitPrice(statistic.getLowerLimitPrice())
                .setTradingDay(statistic.getTradingDay()).setPreTradingDay(statistic.getPreTradingDay());
        // Placed after the chain so it reads the values just copied. Example: preSettlementPrice 0
        // and preClosePrice 3512.5 give pre 3512.5, while preSettlementPrice 3500 gives pre 3500
        // whatever the close is.
        vo.setPre(vo.getPreSettlementPrice() == 0 ? vo.getPreClosePrice() : vo.getPreSettlementPrice());

        vo.setHasStatistc(true);
    }

    /**
     * Fills vo's identity and contract terms and marks hasStatic. The fields it writes do not
     * overlap those of the Statistics overload, so the two can run in either order without
     * overwriting each other.
     */
    public void pbToVo(StaticCodeVo vo, StaticOuterClass.Static aStatic)
    {
        // tradingUnit becomes 1 when the exchange ID equals FutureMarket.CZCE's code, otherwise
        // the message's trading unit. Example: a CZCE instrument with unit 10 stores 1, while
        // another exchange's unit 10 stores 10.
        vo.setInstrumentID(aStatic.getInstrumentID()).setInstrumentName(aStatic.getInstrumentName())
                .setExchangeID(aStatic.getExchangeID()).setExchangeName(aStatic.getExchangeName())
                .setTradingUnit(FutureMarket.CZCE.getCode().equals(aStatic.getExchangeID()) ? 1 : aStatic.getTradingUnit())
                .setMarginRatio(aStatic.getMarginPerc()).setTransactionFare(aStatic.getTradingFeeExtremelyRatio())
                .setPriceNum(aStatic.getPriceDecimalBitNum()).setMinChangePrice(aStatic.getMinPriceChange());
        // An empty list leaves vo's previous duration in place, which is null on a fresh object.
        // Otherwise vo gets its own modifiable ArrayList copy.
        List<Long> durations = aStatic.getTradetime().getDurationList();
        if (durations != null && !durations.isEmpty())
        {
            vo.setDuration(new ArrayList<>(durations));
        }
        vo.setHasStatic(true);

    }

    @Override
    public String toString()
    {
        return "StaticCodeVo{" + "instrumentID='" + instrumentID + '\'' + ", instrumentName='" + instrumentName + '\'' + ", settlementPrice=" + settlementPrice + ", preSettlementPrice=" + preSettlementPrice + ", preClosePrice=" + preClosePrice + ", closePrice=" + closePrice + ", openPrice=" + openPrice + ", preOpenInterest=" + preOpenInterest + ", preDelta=" + preDelta + ", upperLimitPrice=" + upperLimitPrice + ", lowerLimitPrice=" + lowerLimitPrice + ", tradingDay=" + tradingDay + ", preTradingDay=" + preTradingDay + ", priceNum=" + priceNum + ", tradingUnit=" + tradingUnit + ", pre=" + pre + ", exchangeID='" + exchangeID + '\'' + ", exchangeName='" + exchangeName + '\'' + ", hasStatic=" + hasStatic + ", hasStatistc=" + hasStatistc + ", subtime=" + subtime + ", duration=" + duration + ", marginRatio=" + marginRatio + ", transactionFare=" + transactionFare + '}';
    }
}
