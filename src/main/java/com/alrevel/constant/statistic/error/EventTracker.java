/*
 * Maps UI action labels to event IDs and reports them through Umeng's MobclickAgent.onEvent. Two
 * static lookup tables are filled once when the class loads. The Primary* methods read the primary
 * table and the Secondary* methods read the secondary table. reportEventByMode and
 * reportEventByType pick between the two by an int mode. The remaining methods skip the tables and
 * hard-code their own switch from label to ID, so one label can yield different IDs depending on
 * which method is called; a label with no ID sends nothing.
 */
package com.alrevel.constant.statistic.error;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class is used without an instance and keeps no per-call state
 * beyond the two tables.
 */
public class EventTracker {

    /**
     * Keyed by the exact label string passed as flag, so lookups are case- and
     * whitespace-sensitive: "vol" or "VOL " finds nothing. A later put for an existing key
     * replaces the earlier ID. The field is neither final nor private, so code in the same package
     * can reassign or edit it and change what gets reported.
     */
    static Map<String, String> primaryEventCodes = new HashMap<String, String>();
    /**
     * Holds many of the same period, indicator and crosshair labels as the primary table, but with
     * different IDs. For example, "MACD" gives 020212 from the primary table and 020261 from this
     * one. Labels such as "编辑" or "返回" exist only in the primary table, so the Secondary* methods
     * drop them silently.
     */
    static Map<String, String> secondaryEventCodes = new HashMap<String, String>();

    static {
        primaryEventCodes.put("编辑", "020101");
        primaryEventCodes.put("自选", "020102");
        primaryEventCodes.put("上海黄金", "020103");
        primaryEventCodes.put("纸黄金", "020104");
        primaryEventCodes.put("国际黄金", "020105");
        primaryEventCodes.put("特色数据", "020106");
        primaryEventCodes.put("查询", "020107");
        primaryEventCodes.put("切换板块", "020108");
        primaryEventCodes.put("合约详情", "020109");
        // This entry and the next share ID 020110, so reports for either label are counted as one
        // event.
        primaryEventCodes.put("涨跌额", "020110");
        primaryEventCodes.put("涨跌幅", "020110");
        primaryEventCodes.put("涨跌数据", "020111");
        primaryEventCodes.put("外汇", "020112");

        primaryEventCodes.put("1分", "020235");
        primaryEventCodes.put("5分", "020234");
        primaryEventCodes.put("15分", "020233");
        primaryEventCodes.put("30分", "020232");
        primaryEventCodes.put("60分", "020231");
        primaryEventCodes.put("240分", "020230");

        primaryEventCodes.put("分时", "020225");
        primaryEventCodes.put("两日", "020226");
        primaryEventCodes.put("日K", "020227");
        primaryEventCodes.put("周K", "020228");
        primaryEventCodes.put("月K", "020229");

        primaryEventCodes.put("VOL", "020211");
        primaryEventCodes.put("MACD", "020212");
        primaryEventCodes.put("BOLL", "020213");
        primaryEventCodes.put("KDJ", "020214");
        primaryEventCodes.put("KD", "020215");
        primaryEventCodes.put("RSI", "020216");
        primaryEventCodes.put("BIAS", "020217");
        primaryEventCodes.put("BRAR", "020218");
        primaryEventCodes.put("CCI", "020219");
        primaryEventCodes.put("DMI", "020220");
        primaryEventCodes.put("CR", "020221");
        primaryEventCodes.put("PSY", "020222");
        primaryEventCodes.put("DMA", "020223");
        primaryEventCodes.put("TRIX", "020224");
        primaryEventCodes.put("WR", "020251");
        primaryEventCodes.put("MA", "020252");

        primaryEventCodes.put("K线显示十字光标", "020238");
        primaryEventCodes.put("K线取消十字光标", "020239");
        primaryEventCodes.put("K线移动十字光标（轻）", "020240");
        primaryEventCodes.put("K线移动十字光标（长按）", "020241");
        primaryEventCodes.put("放大/缩小K线", "020242");
        primaryEventCodes.put("缩小K线", "020243");

        primaryEventCodes.put("分时显示十字光标", "020244");
        primaryEventCodes.put("分时取消十字光标", "020245");
        primaryEventCodes.put("分时移动十字光标（轻）", "020246");
        primaryEventCodes.put("分时移动十字光标（长按）", "020247");

        // From here to the next blank block, entries go into the secondary table, which is keyed
        // by the same strings as the period, indicator and crosshair entries above.
        secondaryEventCodes.put("分时", "020274");
        secondaryEventCodes.put("两日", "020275");
        secondaryEventCodes.put("日K", "020276");
        secondaryEventCodes.put("周K", "020277");
        secondaryEventCodes.put("月K", "020278");

        secondaryEventCodes.put("1分", "020284");
        secondaryEventCodes.put("5分", "020283");
        secondaryEventCodes.put("15分", "020282");
        secondaryEventCodes.put("30分", "020281");
        secondaryEventCodes.put("60分", "020280");
        secondaryEventCodes.put("240分", "020279");


        secondaryEventCodes.put("VOL", "020260");
        secondaryEventCodes.put("MACD", "020261");
        secondaryEventCodes.put("BOLL", "020262");
        secondaryEventCodes.put("KDJ", "020263");
        secondaryEventCodes.put("KD", "020264");
        secondaryEventCodes.put("RSI", "020265");
        secondaryEventCodes.put("BIAS", "020266");
        secondaryEventCodes.put("BRAR", "020267");
        secondaryEventCodes.put("CCI", "020268");
        secondaryEventCodes.put("DMI", "020269");
        secondaryEventCodes.put("CR", "020270");
        secondaryEventCodes.put("PSY", "020271");
        secondaryEventCodes.put("DMA", "020272");
        secondaryEventCodes.put("TRIX", "020273");
        secondaryEventCodes.put("WR", "020295");
        secondaryEventCodes.put("MA", "020296");
        secondaryEventCodes.put("K线显示十字光标", "020285");
        secondaryEventCodes.put("K线取消十字光标", "020286");
        secondaryEventCodes.put("K线移动十字光标（轻）", "020287");
        secondaryEventCodes.put("K线移动十字光标（长按）", "020288");
        secondaryEventCodes.put("放大/缩小K线", "020289");
        secondaryEventCodes.put("缩小K线", "020290");

        secondaryEventCodes.put("分时显示十字光标", "020291");
        secondaryEventCodes.put("分时取消十字光标", "020292");
        secondaryEventCodes.put("分时移动十字光标（轻）", "020293");
        secondaryEventCodes.put("分时移动十字光标（长按）", "020294");


        // These entries come after the secondary block but still go into the primary table; their
        // order in the initializer does not affect lookup.
        primaryEventCodes.put("概述", "020201");
        primaryEventCodes.put("返回", "020202");
        primaryEventCodes.put("下单", "020203");
        primaryEventCodes.put("预警", "020204");
        primaryEventCodes.put("取消或添加为自选", "020205");
        primaryEventCodes.put("横纵切换", "020206");
        primaryEventCodes.put("五档", "020208");
        primaryEventCodes.put("明细", "020209");
        primaryEventCodes.put("返回（横屏）", "020210");

        primaryEventCodes.put("双击横屏", "020236");
        primaryEventCodes.put("双击竖屏", "020237");


    }


    public static void reportPrimaryEvent(Context context, String flag) {
        // HashMap.get returns null for an unknown label or a null flag, and TextUtils.isEmpty
        // treats null and "" alike. An unmatched label therefore sends nothing instead of
        // throwing.
        String value = primaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    /**
     * Performs the same lookup and send as reportPrimaryEvent; the two give identical results for
     * any flag.
     */
    public static void reportPrimaryLabel(Context context, String flag) {
        String value = primaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    /**
     * Reads the secondary table, so for "MACD" this sends 020261, while reportPrimaryEvent sends
     * 020212.
     */
    public static void reportSecondaryEvent(Context context, String flag) {
        String value = secondaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    /**
     * Identical in effect to reportPrimaryEvent; reportEventByType calls it for mode 2.
     */
    public static void reportPrimaryChartEvent(Context context, String flag) {
        String value = primaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    /**
     * Identical in effect to reportSecondaryEvent; reportEventByType calls it for mode 1.
     */
    public static void reportSecondaryChartEvent(Context context, String flag) {
        String value = secondaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    /**
     * Identical in effect to reportPrimaryEvent; reportEventByMode calls it for mode 2.
     */
    public static void reportPrimaryTabEvent(Context context, String flag) {
        String value = primaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    // mode 2 reports from the primary codes, mode 1 from the secondary codes
    public static void reportEventByMode(Context context, String flag, int mode) {
        // Any mode other than 1 or 2, such as 0 or 3, matches neither branch and reports nothing.
        if (2 == mode) {
            reportPrimaryTabEvent(context, flag);

        } else if (1 == mode) {
            reportSecondaryTabEvent(context, flag);

        }
    }

    /**
     * Identical in effect to reportSecondaryEvent; reportEventByMode calls it for mode 1.
     */
    public static void reportSecondaryTabEvent(Context context, String flag) {
        String value = secondaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    // mode 2 reports from the primary codes, mode 1 from the secondary codes
    public static void reportEventByType(Context context, String flag, int mode) {
        // Both dispatchers read the same two tables through equivalent helpers, so
        // reportEventByType and reportEventByMode send the same ID for the same flag and mode.
        if (2 == mode) {
            reportPrimaryChartEvent(context, flag);

        } else if (1 == mode) {
            reportSecondaryChartEvent(context, flag);

        }
    }


    /**
     * Identical in effect to reportPrimaryEvent.
     */
    public static void reportPrimaryMenuEvent(Context context, String flag) {
        String value = primaryEventCodes.get(flag);
        if (!TextUtils.isEmpty(value)) {
            MobclickAgent.onEvent(context, value);
        }
    }

    /**
     * IDs here differ from the table IDs for the same labels. For example, "上海黄金" sends 020301
     * here, 020103 through reportPrimaryEvent and 020601 through reportMarketEvent.
     */
    public static void reportGoldEvent(Context context, String flag) {
        // Switching on a String calls flag.hashCode(), so a null flag throws NullPointerException
        // here, unlike the table-based methods. A label not listed falls through every case and
        // sends nothing.
        switch (flag) {
            case "上海黄金":
                MobclickAgent.onEvent(context, "020301");
                break;
            case "纸黄金":
                MobclickAgent.onEvent(context, "020302");
                break;
            case "国际黄金":
                MobclickAgent.onEvent(context, "020303");
                break;
            case "特色数据":
                MobclickAgent.onEvent(context, "020304");
                break;
            case "外汇":
                MobclickAgent.onEvent(context, "020305");
                break;
        }
    }

    /**
     * "返回" is also handled by reportSearchEvent, reportMarketEvent, reportAlarmSettingEvent and
     * the primary table, each with its own ID. The method chosen decides which ID is counted for
     * the same label.
     */
    public static void reportWatchlistEvent(Context context, String flag) {
        // As in reportGoldEvent, a null flag throws here and an unlisted label sends nothing.
        switch (flag) {
            case "添加自选":
                MobclickAgent.onEvent(context, "020401");
                break;
            case "删除合约":
                MobclickAgent.onEvent(context, "020402");
                break;
            case "置顶":
                MobclickAgent.onEvent(context, "020403");
                break;
            case "拖动":
                MobclickAgent.onEvent(context, "020404");
                break;
            case "返回":
                MobclickAgent.onEvent(context, "020405");
                break;
        }
    }

    /**
     * Uses the same switch pattern as the methods above; a null flag throws and an unlisted label
     * is ignored.
     */
    public static void reportSearchEvent(Context context, String flag) {
        switch (flag) {
            case "输入合约代码":
                MobclickAgent.onEvent(context, "020501");
                break;
            case "查询结果列表中增加":
                MobclickAgent.onEvent(context, "020502");
                break;
            case "点击查询结果":
                MobclickAgent.onEvent(context, "020503");
                break;
            case "清除搜索历史记录":
                MobclickAgent.onEvent(context, "020504");
                break;
            case "清除确定":
                MobclickAgent.onEvent(context, "020505");
                break;
            case "清除取消":
                MobclickAgent.onEvent(context, "020506");
                break;
            case "返回":
                MobclickAgent.onEvent(context, "020507");
                break;
        }
    }

    /**
     * Shares the labels "上海黄金", "纸黄金", "国际黄金" and "外汇" with reportGoldEvent but sends 0206xx IDs
     * instead of 0203xx.
     */
    public static void reportMarketEvent(Context context, String flag) {
        // As in the other switch methods, a null flag throws NullPointerException and an unlisted
        // label sends nothing.
        switch (flag) {
            case "上海黄金":
                MobclickAgent.onEvent(context, "020601");
                break;
            case "纸黄金":
                MobclickAgent.onEvent(context, "020602");
                break;
            case "国际黄金":
                MobclickAgent.onEvent(context, "020603");
                break;
            case "添加":
                MobclickAgent.onEvent(context, "020604");
                break;
            case "删除":
                MobclickAgent.onEvent(context, "020605");
                break;
            case "板块切换":
                MobclickAgent.onEvent(context, "020606");
                break;
            case "查询":
                MobclickAgent.onEvent(context, "020607");
                break;
            case "返回":
                MobclickAgent.onEvent(context, "020608");
                break;
            case "外汇":
                MobclickAgent.onEvent(context, "020609");
                break;
        }
    }

    /**
     * Each case sends exactly one ID and then breaks. With no default branch, an empty string or
     * any unlisted label sends nothing, while a null flag throws NullPointerException at the
     * switch.
     */
    public static void reportAlarmSettingEvent(Context context, String flag) {
        switch (flag) {
            case "合约开关":
                MobclickAgent.onEvent(context, "020701");
                break;
            case "价格涨到开关":
                MobclickAgent.onEvent(context, "020702");
                break;
            case "输入价格上限":
                MobclickAgent.onEvent(context, "020703");
                break;
            case "价格跌到开关":
                MobclickAgent.onEvent(context, "020704");
                break;
            case "输入价格下限":
                MobclickAgent.onEvent(context, "020705");
                break;
            case "日涨幅超开关":
                MobclickAgent.onEvent(context, "020706");
                break;
            case "输入日涨幅上限":
                MobclickAgent.onEvent(context, "020707");
                break;
            case "日跌幅超开关":
                MobclickAgent.onEvent(context, "020708");
                break;
            case "输入日跌幅下限":
                MobclickAgent.onEvent(context, "020709");
                break;
            case "涨停预警开关":
                MobclickAgent.onEvent(context, "020710");
                break;
            case "跌停预警开关":
                MobclickAgent.onEvent(context, "020711");
                break;
            case "设置提醒周期":
                MobclickAgent.onEvent(context, "020712");
                break;
            case "每个交易日一次":
                MobclickAgent.onEvent(context, "020713");
                break;
            case "只一次":
                MobclickAgent.onEvent(context, "020714");
                break;
            case "取消":
                MobclickAgent.onEvent(context, "020715");
                break;
            case "完成":
                MobclickAgent.onEvent(context, "020716");
                break;
            case "返回":
                MobclickAgent.onEvent(context, "020717");
                break;
        }
    }
}
