/*
 * Gives access to a single lazily created instance that holds the context from the first
 * getInstance call and does nothing else.
 */
package com.raltarel.core.quote;

import android.content.Context;

/**
 * 类说明
 *  行情数据的缓存处理
 */
public class QuoteCache {
	private final static String TAG = "QuoteCache";
	private static final boolean DEBUG = true;
	private Context mContext;	
	private static QuoteCache mQuoteCache;

	/**
	 * 获得缓存实例
	 * @param context 上下文
	 * @return 返回缓存实例
	 */
	public static QuoteCache getInstance(Context context) {
		// Later calls return the same instance and ignore their context.
		if (mQuoteCache == null) {
			mQuoteCache = new QuoteCache(context);
		}
		return mQuoteCache;
	}
	
	private QuoteCache(Context context) {
		mContext = context;				
	}
}
