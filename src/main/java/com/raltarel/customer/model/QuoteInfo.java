package com.raltarel.customer.model;

public class QuoteInfo {
	public double zde;// 涨跌额
	public double zdf;// 涨跌幅
	public String code;// 商品代码
	public double highestPrice;// 最高价
	public double lastPrice;// 最近一次推送最新价
	public double lowestPrice;// 最低价
	public double newPrice;// 当前最新价
	public double openPrice;// 开盘价
	public double preClosePrice;// 昨收
	public double preSettlementPrice;// 昨结算
	public String name;// 商品名称
	public double prePrice;// 昨结算/昨收
	public double closePrice;//最近收盘价
	public String market;// 市场

	/**
	 * True when newPrice equals lastPrice exactly; any difference between the two doubles counts
	 * as a change.
	 */
	public boolean isUpdate() {
		return newPrice == lastPrice;
	}

}
