/*
 * Holds a trade's contract code and name, trading type, exchType, quantity, price and time, all as
 * Strings with plain getters and setters, so any numeric or time meaning must be parsed by
 * callers.
 */
package com.raltarel.trade.vo;

import java.io.Serializable;

public class TradingVo implements Serializable {
	
	private String contractCode;
	private String contractName;
	private String tradingType;
	private String exchType;
	/**
	 * Quantity and price are text, so leading zeros or decimal commas are kept exactly as set.
	 */
	private String tradingNum;
	private String tradingPrice;
	/**
	 * No format is enforced for the time string.
	 */
	private String tradingTime;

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

	public String getTradingType() {
		return tradingType;
	}

	public void setTradingType(String tradingType) {
		this.tradingType = tradingType;
	}

	public String getExchType() {
		return exchType;
	}

	public void setExchType(String exchType) {
		this.exchType = exchType;
	}

	public String getTradingNum() {
		return tradingNum;
	}

	public void setTradingNum(String tradingNum) {
		this.tradingNum = tradingNum;
	}

	public String getTradingPrice() {
		return tradingPrice;
	}

	public void setTradingPrice(String tradingPrice) {
		this.tradingPrice = tradingPrice;
	}

	public String getTradingTime() {
		return tradingTime;
	}

	public void setTradingTime(String tradingTime) {
		this.tradingTime = tradingTime;
	}

}
