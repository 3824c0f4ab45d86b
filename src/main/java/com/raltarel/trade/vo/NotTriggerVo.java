/*
 * Holds a contract's position and its stop-profit and stop-loss settings, a validity value from
 * the trade config protobuf enum, a threshold and a forced flag. The static compareVo reads only
 * the stop-profit and stop-loss values of two instances and reports a change only for the kind the
 * caller names. NoCompareStatus serves both as the caller's choice and as the result.
 */
package com.raltarel.trade.vo;

import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;

import java.io.Serializable;

public class NotTriggerVo implements Serializable {

	private String id;
	private String orderId;
	private String contractCode;
	private String positionType;
	/**
	 * The position count is a String, unlike the int change units next to it, so callers parse it
	 * themselves.
	 */
	private String positionNum;
	private int profitChangeUnit;
	private int lossChangeUnit;
	private double stopProfit;
	private double stopLoss;
	private RaltarelTradeConfigProto.BracketValidEnum valid;
	private double threshold;
	private boolean isForced;

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getOrderId() {
		return orderId;
	}


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public String getContractCode() {
		return contractCode;
	}


	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}


	public String getPositionType() {
		return positionType;
	}


	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}


	public String getPositionNum() {
		return positionNum;
	}


	public void setPositionNum(String positionNum) {
		this.positionNum = positionNum;
	}


	public int getProfitChangeUnit() {
		return profitChangeUnit;
	}


	public void setProfitChangeUnit(int profitChangeUnit) {
		this.profitChangeUnit = profitChangeUnit;
	}


	public int getLossChangeUnit() {
		return lossChangeUnit;
	}


	public void setLossChangeUnit(int lossChangeUnit) {
		this.lossChangeUnit = lossChangeUnit;
	}


	public double getStopProfit() {
		return stopProfit;
	}


	public void setStopProfit(double stopProfit) {
		this.stopProfit = stopProfit;
	}


	public double getStopLoss() {
		return stopLoss;
	}


	public void setStopLoss(double stopLoss) {
		this.stopLoss = stopLoss;
	}


	public RaltarelTradeConfigProto.BracketValidEnum getValid() {
		return valid;
	}

	/**
	 * This setter, setThreshold and setForced return this for chaining; every other setter returns
	 * void.
	 */
	public NotTriggerVo setValid(RaltarelTradeConfigProto.BracketValidEnum valid) {
		this.valid = valid;
		return this;
	}
	
	public double getThreshold() {
		return threshold;
	}
	public NotTriggerVo setThreshold(double threshold) {
		this.threshold = threshold;
		return this;
	}


	public boolean isForced() {
		return isForced;
	}
	public NotTriggerVo setForced(boolean isForced) {
		this.isForced = isForced;
		return this;
	}


	/**
	 * The after argument must be non-null because its getters run unconditionally, while a null
	 * before short-circuits to NONE. With before profit 10 and after 12, status CHANGE_PROFIT
	 * yields CHANGE_PROFIT; status CHANGE_LOSS with equal losses yields NONE, and status NONE
	 * always yields NONE.
	 */
	public static NoCompareStatus compareVo(NotTriggerVo before, NotTriggerVo after, NoCompareStatus status){
         if(before == null){
        	 return NoCompareStatus.NONE;
         }
         
         double bLoss = before.getStopLoss();
         double bProfit = before.getStopProfit();

         
         double aLoss = after.getStopLoss();
         double aProfit = after.getStopProfit();
         
 		// Exact double comparison, so any difference in the stored value, however small, counts as
 		// a change.
 		if ( bProfit != aProfit && status == NoCompareStatus.CHANGE_PROFIT) {
 			return NoCompareStatus.CHANGE_PROFIT;
		}
		
		if ( bLoss != aLoss && status == NoCompareStatus.CHANGE_LOSS) {
			return NoCompareStatus.CHANGE_LOSS;
		}
		return NoCompareStatus.NONE;
    }
	
	public enum NoCompareStatus{
		CHANGE_PROFIT, CHANGE_LOSS, NONE
	}



}
