/*
 * Holds one list of Interactive items with a plain getter and setter.
 */
package com.raltarel.mine.vo;

import java.util.List;

public class InteractiveObj {
	private List<Interactive> list;

	public List<Interactive> getList() {
		return list;
	}

	public void setList(List<Interactive> list) {
		this.list = list;
	}

}
