/*
 * Holds one chart data point: a text label, its position index and an integer value.
 */
package com.alrevel.common.widgets.charts;

public class ChartEntry {
	
	public int value;  //只能为int类型
	public int index;
	public String label;
	
	public ChartEntry(String label, int index, int value) {
		this.value = value;
		this.index = index;
		this.label = label;
	}
	
}
