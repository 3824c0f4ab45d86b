/*
 * Collects the shared names and settings the quote module uses: cache name and key strings,
 * exchange and contract codes, scope and page-size numbers, a cache lifetime, and accessors for
 * server endpoints. The quote server host and port are read from ServerSettings on every call. The
 * push host and port are fixed constants in this class. The history URL comes straight from the
 * settings' HTTP base URL.
 */
package com.alrevel.quote2.config;

import com.alrevel.common.config.ServerSettings;

public class CacheConfig {
    // 静态常量
    public static final String CACHE_CONTRACT_HIS_LIST="cache_contracthislist";//合约历史列表缓存
    public static final String CACHE_CONTRACT_UPDATE_TIME="cache_contractupdatetime";//合约更新时间缓存
    public static final String CACHE_QUOTE_SUB_INDEX="cache_quotesubindex";//行情副指数缓存
    public static final String CACHE_QUOTE_MAIN_INDEX="cache_quotemainindex";//行情主指数缓存

    //公共品种缓存key
    public static final String COMMON_CONTRACTS = "commoncontracts";//多品种
    public static final String COMMON_CONTRACT = "commoncontract";//单品种
    public static final String TRADE_CONTRACT = "tradecontract";//交易单品种
    //安全域缓存key
    public static final String SECURITY_DOMAIN = "securitydomain";
    //公共黄条缓存key
    public static final String COMMON_YELLOW_BAR = "commonyellowbar";

    //K线指标高低缓存key
    public static final String CACHE_KLINE_INDICAT_HL = "cache_kline_indicathl";
    //K线均线缓存key
    public static final String CACHE_KLINE_INDICAT_AVG_LINE = "cache_kline_indicat_avgline";

    private static boolean flag=false;

    private static final String PUSH_HOST = "notify-feed.example";
    private static final int PUSH_PORT = 9991;

    /**
     * Reads the setting on each call and caches nothing here, so it returns whatever
     * ServerSettings holds at that moment.
     */
    public static  String getQuoteHost() {
        return ServerSettings.get("quote.host");
    }

    public static  int getQuotePort() {
        return ServerSettings.getInt("quote.port");
    }

    /**
     * Unlike the quote endpoint, the push endpoint is not taken from ServerSettings, so changing
     * it means editing PUSH_HOST and PUSH_PORT.
     */
    public static  String getPushHost() {
        return PUSH_HOST;
    }

    public static  int getPushPort() {
        return PUSH_PORT;
    }

    /** Base URL of the quote history server (/v2/http), from the settings; no trailing slash. */
    public static  String getHistoryUrl() {
        return ServerSettings.getHttpBaseUrl();
    }

    public static final String STATIC_TYPE = "static";

    public  static final  String AG_TD="Ag(T+D)";
    public  static final  String MAU_TD="mAu(T+D)";
    public  static final  String AU_TD="Au(T+D)";

    public static final String EXCHANGE_SGE = "SGE"; // 上海黄金交易所
    /**
     * These three hold the same text as AU_TD, AG_TD and MAU_TD, so a contract code equal to one
     * constant of a pair also equals the other.
     */
    public static final String AU_TD_ALT = "Au(T+D)"; // 黄金
    public static final String AG_TD_ALT = "Ag(T+D)"; // 白银
    public static final String MAU_TD_ALT = "mAu(T+D)"; // 小黄金

    public static final String EXCHANGE_SHFE = "SHFE";//上期所
    public static final String EXCHANGE_DCE = "DCE";//大商所
    public static final String EXCHANGE_CZCE = "CZCE";//郑商所
    public static final String EXCHANGE_CFFEX = "CFFEX";//中金所

    public static final int SCOPE_NONE = 0;

    public static final int SCOPE_SELF = 1;

    public static final int SCOPE_ALL = 2;

    public static final int PAGE_SIZE_SMALL = 100;

    public static final int PAGE_SIZE_LARGE = 1000;

    public static final String CACHE_SELF = "cache_self";

    public static final String CACHE_MIN = "cache_min";

    public static final String CACHE_PRE_MIN = "cache_premin";

    public static final String CACHE_KLINE = "cache_kline";

    public static final String CACHE_KLINE_INDICAT = "cache_kline_indicat";

    public static final String CACHE_KLINE_QK = "cache_kline_qk";

    public static final String STATIC_CODE_CACHE = "staticcodecache"; // 静态合约代码缓存

    /**
     * Worked out, 3 × 24 × 60 × 60 = 259200 seconds, a constant computed at compile time that fits
     * easily in an int.
     */
    public static final int CACHE_TTL_SECONDS = 3 * 24 * 60 * 60; // 3 days

    public static final String CACHE_CONTRACT_LIST = "cache_contractlist";

}
