/*
 * Holds one trading account's funds snapshot as a serializable value object: an account identifier
 * plus balance, floating profit and loss, usable and withdrawable funds, position margin, floating
 * equity and a utilization rate. Figures come in through the full constructor or the setters.
 * Nothing here derives one figure from another or checks them, so callers must keep them
 * consistent.
 */
package com.raltarel.common.vo;

import java.io.Serializable;

public class FundsVo implements Serializable {
	
	private String tradeId;//	交易账号	String
	private double balance;//	余额	Number
	private double floatSurplus;//	浮动盈亏	Number
	private double usableFunds;//	可用资金	Number
	private double positionMargin;//	持仓保证金	Number
	private double extractFunds;//	可提资金	Number
	private double floatEquity;//	浮动权益	Number
	/**
	 * Unlike the other figures this rate is an int, so a fractional rate has to be rounded before
	 * it is stored.
	 */
	private int utilizeRate;//	资金利用率
	
	/**
	 * Sets only the account identifier and leaves every numeric figure at zero until the setters
	 * fill it in.
	 */
	public FundsVo(String tradeId){
		this.tradeId = tradeId;
	}
	
	/**
	 * Takes all eight values in declaration order. The five doubles after balance share one type,
	 * so the compiler cannot catch two of them passed in swapped positions.
	 */
	public FundsVo(String tradeId, double balance, double floatSurplus, double usableFunds, double positionMargin,
			double extractFunds, double floatEquity, int utilizeRate) {
		super();
		this.tradeId = tradeId;
		this.balance = balance;
		this.floatSurplus = floatSurplus;
		this.usableFunds = usableFunds;
		this.positionMargin = positionMargin;
		this.extractFunds = extractFunds;
		this.floatEquity = floatEquity;
		this.utilizeRate = utilizeRate;
	}

	public String getTradeId() {
		return tradeId;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public double getFloatSurplus() {
		return floatSurplus;
	}
	public void setFloatSurplus(double floatSurplus) {
		this.floatSurplus = floatSurplus;
	}
	public double getUsableFunds() {
		return usableFunds;
	}
	public void setUsableFunds(double usableFunds) {
		this.usableFunds = usableFunds;
	}
	public double getPositionMargin() {
		return positionMargin;
	}
	public void setPositionMargin(double positionMargin) {
		this.positionMargin = positionMargin;
	}
	public double getExtractFunds() {
		return extractFunds;
	}
	public void setExtractFunds(double extractFunds) {
		this.extractFunds = extractFunds;
	}
	public double getFloatEquity() {
		return floatEquity;
	}
	public void setFloatEquity(double floatEquity) {
		this.floatEquity = floatEquity;
	}
	public int getUtilizeRate() {
		return utilizeRate;
	}
	public void setUtilizeRate(int utilizeRate) {
		this.utilizeRate = utilizeRate;
	}

	
	
}
