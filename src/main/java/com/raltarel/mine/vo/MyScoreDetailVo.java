package com.raltarel.mine.vo;

/**
 * One score change: what it was for, when, and the signed amount.
 */
public class MyScoreDetailVo {
	private String title;
	private String reqTime;
	/**
	 * A signed amount kept as text; parse it before doing any arithmetic.
	 */
	private String score;

	public String getTitle() {
		return title;
	}

	public String getReqTime() {
		return reqTime;
	}

	public String getScore() {
		return score;
	}
}
