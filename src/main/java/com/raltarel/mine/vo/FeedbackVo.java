package com.raltarel.mine.vo;

/**
 * One of the user's questions with its reply; status "0" means not replied yet.
 */
public class FeedbackVo {
	private String con_type;
	private String ask_content;
	/**
	 * Kept as a string: compare with "0" using equals, not as a number.
	 */
	private String status;
	private String replay_content;
	private String image;

	public String getCon_type() {
		return con_type;
	}

	public String getAsk_content() {
		return ask_content;
	}

	public String getStatus() {
		return status;
	}

	public String getReplay_content() {
		return replay_content;
	}

	public String getImage() {
		return image;
	}
}
