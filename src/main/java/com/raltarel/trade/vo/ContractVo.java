/*
 * Serializable contract that adds four trading terms to the quote base contract: trade unit,
 * transaction fee, margin ratio and count limit. Each has a plain getter and setter.
 */
package com.raltarel.trade.vo;

import com.alrevel.quote2.model.BaseContractVO;

import java.io.Serializable;

/**
 * A tradable contract with the trading terms from the config server's active contract list.
 */
public class ContractVo extends BaseContractVO implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The numeric fields hold 0 until set; nothing here checks their ranges.
     */
    private int tradeUnit;
    private double transactionFare;
    private double marginRatio;
    private int countLimit;

    public int getTradeUnit() {
        return tradeUnit;
    }

    public void setTradeUnit(int tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public double getTransactionFare() {
        return transactionFare;
    }

    public void setTransactionFare(double transactionFare) {
        this.transactionFare = transactionFare;
    }

    public double getMarginRatio() {
        return marginRatio;
    }

    public void setMarginRatio(double marginRatio) {
        this.marginRatio = marginRatio;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }
}
