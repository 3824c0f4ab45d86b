/*
 * Holds a list of MyScoreDetailVo entries in data, with isMore telling whether more entries exist;
 * isMore is false until set.
 */
package com.raltarel.mine.vo;

import java.util.List;

public class MyScoreHistory {

	private List<MyScoreDetailVo> data;

	private boolean isMore;

	public List<MyScoreDetailVo> getData() {
		return data;
	}

	public void setData(List<MyScoreDetailVo> data) {
		this.data = data;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

}
