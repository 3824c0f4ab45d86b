/*
 * Mutable holder of a contract code, side, quantity, several prices, trigger time and type, a
 * forced flag and a threshold, reached only through getters and setters with no checks or derived
 * values.
 */
package com.raltarel.trade.vo;

public class HasTriggerVo {

	private String id;
	private String contractCode;
	private String bsType;
	/**
	 * Quantity is an int, so it has no fractional part, and no check rejects zero or negative
	 * values.
	 */
	private int number;;
	private String profitOrLoss;
	/**
	 * Prices are doubles stored exactly as passed, with no rounding, range check or ordering
	 * between profit, loss and trigger prices.
	 */
	private double profitPrice;
	private double lossPrice;
	private double triggerPrice;
	private double entrPrice;
	/**
	 * Kept as a String, so no time parsing or format check happens here.
	 */
	private String triggerTime;
	private int triggerType;
	/**
	 * Read and written as the bean property "forced" through isForced and setForced.
	 */
	private boolean isForced;
	private double threshold;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContractCode() {
		return contractCode;
	}
	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}
	public String getBsType() {
		return bsType;
	}
	public void setBsType(String bsType) {
		this.bsType = bsType;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getProfitOrLoss() {
		return profitOrLoss;
	}
	public void setProfitOrLoss(String profitOrLoss) {
		this.profitOrLoss = profitOrLoss;
	}
	public double getProfitPrice() {
		return profitPrice;
	}
	public void setProfitPrice(double profitPrice) {
		this.profitPrice = profitPrice;
	}
	public double getLossPrice() {
		return lossPrice;
	}
	public void setLossPrice(double lossPrice) {
		this.lossPrice = lossPrice;
	}
	public double getTriggerPrice() {
		return triggerPrice;
	}
	public void setTriggerPrice(double triggerPrice) {
		this.triggerPrice = triggerPrice;
	}
	public double getEntrPrice() {
		return entrPrice;
	}
	public void setEntrPrice(double entrPrice) {
		this.entrPrice = entrPrice;
	}
	public String getTriggerTime() {
		return triggerTime;
	}
	public void setTriggerTime(String triggerTime) {
		this.triggerTime = triggerTime;
	}
	public int getTriggerType() {
		return triggerType;
	}
	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}
	public boolean isForced() {
		return isForced;
	}
	/**
	 * Unlike the void setters above, returns this so the forced flag and threshold can be set in
	 * one chained call, for example vo.setForced(true).setThreshold(0.5).
	 */
	public HasTriggerVo setForced(boolean isForced) {
		this.isForced = isForced;
		return this;
	}
	public double getThreshold() {
		return threshold;
	}
	public HasTriggerVo setThreshold(double threshold) {
		this.threshold = threshold;
		return this;
	}



}
