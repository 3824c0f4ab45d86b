/*
 * Plain holder for five index values, each stored as a String under the snake_case names that its
 * getters and setters use. Nothing here parses, converts or checks the text, so any number format
 * is left to whoever fills or reads the object.
 */
package com.raltarel.mine.vo;

public class KYIndex {

	/**
	 * Kept as text and null until set, so callers parse it themselves and must allow for null.
	 */
	private String accumulated_income;

	private String holding_cycle;

	private String month_accumulated_income;

	private String transaction_times;

	private String winning_probability;

	public String getAccumulated_income() {
		return accumulated_income;
	}

	public void setAccumulated_income(String accumulated_income) {
		this.accumulated_income = accumulated_income;
	}

	public String getHolding_cycle() {
		return holding_cycle;
	}

	public void setHolding_cycle(String holding_cycle) {
		this.holding_cycle = holding_cycle;
	}

	public String getWinning_probability() {
		return winning_probability;
	}

	public void setWinning_probability(String winning_probability) {
		this.winning_probability = winning_probability;
	}

	public String getTransaction_times() {
		return transaction_times;
	}

	public void setTransaction_times(String transaction_times) {
		this.transaction_times = transaction_times;
	}

	public String getMonth_accumulated_income() {
		return month_accumulated_income;
	}

	public void setMonth_accumulated_income(String month_accumulated_income) {
		this.month_accumulated_income = month_accumulated_income;
	}
	

}
