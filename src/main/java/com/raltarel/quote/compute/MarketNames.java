/*
 * Maps a market code to a Chinese display name through a fixed static table. When the table has no
 * non-empty name for the code, it falls back to the code itself, passed through NumberFormatter's
 * toStr.
 */
package com.raltarel.quote.compute;

import android.text.TextUtils;

import com.talranix.utils.NumberFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 市场名称
 */
public class MarketNames {

	private static Map<String, String> MARKET_NAMES = new HashMap<>();

	static {
		MARKET_NAMES.put("SGE", "上海黄金");
        MARKET_NAMES.put("GOLD", "国际黄金");
		MARKET_NAMES.put("FOREX", "外汇");
		MARKET_NAMES.put("PG", "纸黄金");
		MARKET_NAMES.put("TSSJ", "特色数据");
		MARKET_NAMES.put("SELF", "自选");
	}

	public static String getMarketName(String code) {
		String marketName = MARKET_NAMES.get(code);
		return TextUtils.isEmpty(marketName) ? NumberFormatter.getInstance()
                .toStr(code) : marketName;
	}
}
