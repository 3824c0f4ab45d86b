/*
 * Translates small numeric codes into chart period labels, period codes, Service.PeriodType values
 * and indicator types. The String variants parse their input with NumberFormatter.toInt, so null
 * or non-numeric text becomes 0 and falls into the default branch. Every method has a default
 * branch, so no input makes it throw.
 */
package com.talranix.utils;

import quote.Klineindicat;
import quote.Service;

public class KlineHelper {

    /**
     * Unknown codes fall back to the 30-minute label, the same label that 5 gives.
     */
    public static String getPeriodName(int periodType) {
        switch (periodType) {
            case 1:
                return "1分k线";
            case 2:
                return "3分k线";
            case 3:
                return "5分k线";
            case 4:
                return "15分k线";
            case 5:
                return "30分k线";
            case 6:
                return "60分k线";
            case 7:
                return "120分k线";
            case 8:
                return "180分k线";
            case 9:
                return "240分k线";
            default:
                return "30分k线";
        }
    }

    /**
     * Several codes share 17: 4, 6, 7 and any other value, including unparseable text. Example:
     * "2" gives 19.
     */
    public static int getPeriodCode(String typeName) {
        switch (NumberFormatter.getInstance().toInt(typeName)) {
            case 1:
                return 16;
            case 2:
                return 19;
            case 3:
                return 18;
            case 4:
                return 17;
            case 5:
                return 20;
            case 6:
                return 17;
            case 7:
                return 17;
            default:
                return 17;
        }
    }

    /**
     * Only 3 to 6 have their own types; every other value gives Min30, so 1, 2 and 7 and above are
     * not told apart.
     */
    public static Service.PeriodType toPeriodType(String typeName) {
        switch (NumberFormatter.getInstance().toInt(typeName)) {
            case 3:
                return Service.PeriodType.Min5;
            case 4:
                return Service.PeriodType.Min15;
            case 5:
                return Service.PeriodType.Min30;
            case 6:
                return Service.PeriodType.Min60;
            default:
                return Service.PeriodType.Min30;
        }
    }

    /**
     * 1 to 7 each map to one type; anything else gives KaiYuan2, as 4 does.
     */
    public static Klineindicat.KlineIndicatType toIndicatorType(String typeName) {
        switch (NumberFormatter.getInstance().toInt(typeName)) {
            case 1:
                return Klineindicat.KlineIndicatType.QianKunTui;
            case 2:
                return Klineindicat.KlineIndicatType.BoDuanWang;
            case 3:
                return Klineindicat.KlineIndicatType.JinShouZhi;
            case 4:
                return Klineindicat.KlineIndicatType.KaiYuan2;
            case 5:
                return Klineindicat.KlineIndicatType.TaiJi;
            case 6:
                return Klineindicat.KlineIndicatType.LieJinWang;
            case 7:
                return Klineindicat.KlineIndicatType.YiXian;
            default:
                return Klineindicat.KlineIndicatType.KaiYuan2;
        }
    }


}
