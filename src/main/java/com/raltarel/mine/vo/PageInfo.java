package com.raltarel.mine.vo;

/**
 * Paging block of a list reply.
 */
public class PageInfo {
	/**
	 * An int field, so it reads 0 until a value is set.
	 */
	private int page_sum;

	public int getPage_sum() {
		return page_sum;
	}
}
