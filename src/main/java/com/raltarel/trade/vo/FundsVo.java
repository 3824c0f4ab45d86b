/*
 * Carries fund amounts as doubles together with a list of position objects, exposed both as public
 * fields and through matching getters and setters, so either route reads and writes the same
 * state.
 */
package com.raltarel.trade.vo;

import java.io.Serializable;
import java.util.List;

public class FundsVo implements Serializable {
	public double balance;
	public double canUse;
	public  double canGet;
	public double marginFund;
	public double blockedFund;
	/**
	 * Stored by reference as given and stays null until a caller sets it.
	 */
	public List<PositionVo> positionList;
	/**
	 * Starts true, so a new instance reports empty until a caller sets it false; nothing here ties
	 * the flag to the amounts or the list.
	 */
	public boolean empty = true;
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public double getCanUse() {
		return canUse;
	}
	public void setCanUse(double canUse) {
		this.canUse = canUse;
	}
	public double getCanGet() {
		return canGet;
	}
	public void setCanGet(double canGet) {
		this.canGet = canGet;
	}
	public double getMarginFund() {
		return marginFund;
	}
	public void setMarginFund(double marginFund) {
		this.marginFund = marginFund;
	}
	public double getBlockedFund() {
		return blockedFund;
	}
	public void setBlockedFund(double blockedFund) {
		this.blockedFund = blockedFund;
	}
	public List<PositionVo> getPositionList() {
		return positionList;
	}
	public void setPositionList(List<PositionVo> positionList) {
		this.positionList = positionList;
	}
	public boolean isEmpty() {
		return empty;
	}
	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
	
}
