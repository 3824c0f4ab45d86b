/*
 * Serializable order record holding its two order numbers, contract, side, type, amounts, price,
 * status and time, with plain getters and setters and no logic. With no explicit serialVersionUID,
 * Java derives one from the class's shape.
 */
package com.raltarel.trade.vo;

import java.io.Serializable;

/**
 * One order row of the order page query, as shown in the orders tab.
 */
public class EntrustVo implements Serializable {
    /**
     * Both order numbers are plain strings that stay null until set.
     */
    private String orderNo;
    private String localOrderNo;
    private String contractCode;
    private String contractName;
    /**
     * The buy/sell side is kept as the raw string code.
     */
    private String bs;
    private String tradeType;
    /**
     * Revoked and entrusted amounts are whole counts held in long, while entrustPrice is a double.
     */
    private long revokeAmt;
    private long entrustAmt;
    private double entrustPrice;
    /**
     * Status and time are raw strings, so any mapping or date parsing is left to the code that
     * reads them.
     */
    private String entrustStatus;
    private String entrustTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public long getRevokeAmt() {
        return revokeAmt;
    }

    public void setRevokeAmt(long revokeAmt) {
        this.revokeAmt = revokeAmt;
    }

    public long getEntrustAmt() {
        return entrustAmt;
    }

    public void setEntrustAmt(long entrustAmt) {
        this.entrustAmt = entrustAmt;
    }

    public double getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getEntrustStatus() {
        return entrustStatus;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public String getEntrustTime() {
        return entrustTime;
    }

    public void setEntrustTime(String entrustTime) {
        this.entrustTime = entrustTime;
    }
}
