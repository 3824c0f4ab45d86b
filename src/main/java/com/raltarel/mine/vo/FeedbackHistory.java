package com.raltarel.mine.vo;

import java.util.List;

/**
 * A page of the user's feedback.
 */
public class FeedbackHistory {
	private List<FeedbackVo> list;

	/**
	 * Returns the list itself, so changes to it reach this object.
	 */
	public List<FeedbackVo> getList() {
		return list;
	}
}
