package com.raltarel.mine.vo;

/**
 * A score mall entry; subscribe_flag 1 when the user has it.
 */
public class ScoreMall {
	private String title;
	/**
	 * Points are kept as text, not as a number.
	 */
	private String points;
	private String direct_url;
	private String logo;
	/**
	 * 1 when the user has the entry; any other value means not.
	 */
	private int subscribe_flag;

	public String getTitle() {
		return title;
	}

	public String getPoints() {
		return points;
	}

	public String getDirect_url() {
		return direct_url;
	}

	public String getLogo() {
		return logo;
	}

	public int getSubscribe_flag() {
		return subscribe_flag;
	}
}
