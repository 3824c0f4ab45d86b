/*
 * Holds one list of SolutionPlate items; the field is package-private, not private.
 */
package com.raltarel.mine.vo;

import java.util.List;

public class SolutionPlateObj {
	List<SolutionPlate> list;

	public List<SolutionPlate> getList() {
		return list;
	}

	public void setList(List<SolutionPlate> list) {
		this.list = list;
	}
}
