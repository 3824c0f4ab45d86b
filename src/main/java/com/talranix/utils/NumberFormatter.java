package com.talranix.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NumberFormatter {
    public static NumberFormatter instance;

    private NumberFormatter() {

    }

    public static NumberFormatter getInstance() {
        if (instance == null)
            instance = new NumberFormatter();
        return instance;
    }

    public String toStr(Object obj) {
        if (obj == null)
            return "";
        return obj.toString();
    }

    public String toStrOr(Object obj, String defaultTxt) {
        if (obj == null)
            return defaultTxt;
        return obj.toString();
    }

    /**
     * A non-Map makes the cast throw and yields a new empty map; a Map is returned as the same
     * object, with its key and value types unchecked.
     */
    public Map<String, Object> toMap(Object obj) {
        if (obj == null)
            return new HashMap<String, Object>();
        Map<String, Object> map = null;
        try {
            map = (Map<String, Object>) obj;
        } catch (Exception e) {
            map = new HashMap<String, Object>();
        }
        return map;
    }

    /**
     * As with toMap, a non-ArrayList yields a new empty list.
     */
    public ArrayList<Map<String, Object>> toList(Object obj) {
        if (obj == null)
            return new ArrayList<Map<String, Object>>();
        ArrayList<Map<String, Object>> list = null;
        try {
            list = (ArrayList<Map<String, Object>>) obj;
        } catch (Exception e) {
            list = new ArrayList<Map<String, Object>>();
        }
        return list;
    }

    public float toFloat(Object obj) {
        String str = toStr(obj);
        if ("".equals(str) || "null".equals(str))
            return 0;
        float num = 0f;
        try {
            num = Float.parseFloat(str);
        } catch (Exception e) {
            num = 0f;
        }
        return num;
    }

    /**
     * #0.00 always prints two decimals; #0.## prints up to two and drops trailing zeros.
     */
    public static DecimalFormat FORMAT_2DP = new DecimalFormat("#0.00");
    public static DecimalFormat FORMAT_OPT_DP = new DecimalFormat("#0.##");

    public double toDouble(Object obj) {
        String str = toStr(obj);
        if ("".equals(str) || "null".equals(str))
            return 0;
        double num = 0;
        try {
            num = Double.parseDouble(str);
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

    /**
     * Adds one unit below the pattern's last place before formatting, then parses the text back.
     * Example: "#.00" leaves "00", so 0.001 is added; 1.005 becomes 1.006, formats as "1.01" and
     * returns 1.01. A result that can't be parsed gives 0.
     */
    public double roundToPattern(Object obj, String pattern) {
        String str = toStr(obj);
        if ("".equals(str) || "null".equals(str))
            return 0;
        double num = 0;
        try {
            String btr = pattern.replace("#.", "");
            num = Double.parseDouble(str);
            num = num + Math.pow(0.1, btr.length() + 1);
            DecimalFormat format = new DecimalFormat(pattern);
            return Double.parseDouble(format.format(num));
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

    /**
     * Values above 2000 drop trailing zeros, while smaller ones always show two decimals: 2500.50
     * gives "2500.5" and 12.3 gives "12.30". Only the exact text "-" passes through unchanged.
     */
    public String formatPrice(Object obj) {
        String str = toStr(obj);
        if ("-".equals(str))
            return "-";
        double num = toDouble(str);
        if (num > 2000)
            return FORMAT_OPT_DP.format(num);
        else
            return FORMAT_2DP.format(num);
    }

    public String formatFixed(Object obj, int dec) {
        double num = toDouble(obj);
        return String.format("%." + dec + "f", num);
    }

    public String formatNumber(double num, int digits) {
        NumberFormat fmt = NumberFormat.getNumberInstance();
        fmt.setMaximumFractionDigits(digits);
        fmt.setMinimumFractionDigits(digits);
        fmt.setGroupingUsed(false);
        return fmt.format(num);
    }

    /**
     * A plus sign is added only when postive is set and the value is above zero; zero gets no
     * sign, and negatives keep their own minus.
     */
    public String formatSigned(Object obj, int digits, boolean postive) {
        double num = toDouble(obj);
        if (postive && num > 0) {
            return "+" + String.format("%." + digits + "f", num);
        } else
            return String.format("%." + digits + "f", num);
    }

    /**
     * Keeps only the integer part after rounding, and pt drops its last two digits (two or fewer
     * digits become "0"). More than 8 digits divides by 100000000 and appends 亿; more than 4
     * divides by 10000 and appends 万. Example: 123456 with digits 1 prints "12.3万".
     */
    public String formatCompact(Object obj, int digits, boolean pt) {
        double num = toDouble(obj);
        String str = String.format("%." + digits + "f", num);
        if (str.contains("."))
            str = str.split("\\.")[0];
        if (pt)
            if (str.length() <= 2) {
                str = "0";
            } else {
                str = str.substring(0, str.length() - 2);
            }
        if (str.length() > 8) {
            str = String.format("%." + digits + "f", toDouble(str) / 100000000) + "亿";
        } else if (str.length() > 4) {
            str = String.format("%." + digits + "f", toDouble(str) / 10000) + "万";
        }
        return str;
    }

    /**
     * digits of 0 or less returns the double's own text, such as "12.0". Otherwise the integer
     * part's length chooses 亿, 万 or, for up to four digits, the plain value with digits decimals.
     */
    public String formatUnits(Object obj, int digits) {
        double num = toDouble(obj);
        if (digits <= 0) {
            return toStr(num);
        }
        String str = String.format("%." + digits + "f", num);
        str = str.split("\\.")[0];
        if (str.length() > 8) {
            str = String.format("%." + digits + "f", toDouble(str) / 100000000) + "亿";
        } else if (str.length() > 4) {
            str = String.format("%." + digits + "f", toDouble(str) / 10000) + "万";
        } else if (str.length() <= 4) {
            str = String.format("%." + digits + "f", num);
        } else
            return str;
        return str;
    }

    public String formatCompactNoTrim(Object obj, int digits) {
        return formatCompact(obj, digits, false);
    }

    /**
     * Like formatCompact, but it always rounds to two places first, whatever digits is, and
     * converts only to 万, with no 亿 step.
     */
    public String formatWan(Object obj, int digits, boolean pt) {
        double num = toDouble(obj);
        String str = String.format("%.2f", num);
        if (str.contains("."))
            str = str.split("\\.")[0];
        if (pt)
            if (str.length() <= 2) {
                str = "0";
            } else {
                str = str.substring(0, str.length() - 2);
            }
        if (str.length() > 4) {
            str = String.format("%." + digits + "f", toDouble(str) / 10000) + "万";
        }
        return str;
    }

    /**
     * 根据给定数值换算成万和亿<br/>
     * 结果只保留一个小数位
     */
    public String formatOneDecimal(Object obj) {
        return formatCompactNoTrim(obj, 1);
    }

    /**
     * Switches to 亿 once the 万 figure passes 1000, that is above 10,000,000, which is earlier than
     * formatCompact. Example: 23456789 is 2345.6789 万, which is above 1000, so with digits 2 it
     * prints "0.23亿".
     */
    public String formatWanOrYi(Object obj, int digits, boolean pt) {
        double num = toDouble(obj);
        String str = String.format("%.2f", num);
        if (str.contains("."))
            str = str.split("\\.")[0];
        if (pt)
            if (str.length() <= 2) {
                str = "0";
            } else {
                str = str.substring(0, str.length() - 2);
            }
        if (str.length() > 4) {
            String wanStr = String.format("%." + digits + "f", toDouble(str) / 10000) + "万";
            // 超过一千万则换算成亿
            if (toDouble(str) / 10000 > 1000)
                str = String.format("%." + digits + "f", toDouble(str) / 100000000) + "亿";
            else
                str = wanStr;
        }
        return str;
    }

    public int toInt(Object obj) {
        String str = toStr(obj);
        if ("".equals(str) || "null".equals(str))
            return 0;
        int num = 0;
        try {
            num = Integer.parseInt(str);
        } catch (Exception e) {
            num = 0;
        }
        return num;
    }

    /**
     * Works on the text: under five characters it is returned as is. Five to eight characters keep
     * all but the last four and add 万, rounding up when the thousands digit is 5 or more. Nine or
     * more do the same at the ten-millions digit and add 亿. Example: "123456" gives "12万" and
     * "125678" gives "13万".
     */
    public String formatShort(Object obj) {
        String str = toStr(obj);
        if ("".equals(str) || "-".equals(str) || "--".equals(str))
            return "--";
        if (str.length() < 5)
            return str;
        else if (str.length() < 9) {
            String digit = str.substring(str.length() - 4, str.length() - 3);
            if (toInt(digit) < 5) {
                return str.substring(0, str.length() - 4) + "万";
            } else {
                return toStr(toInt(str.subSequence(0, str.length() - 4)) + 1) + "万";
            }
        }
        String digit = str.substring(str.length() - 8, str.length() - 7);
        if (toInt(digit) < 5) {
            return str.substring(0, str.length() - 8) + "亿";
        } else {
            return toStr(toInt(str.subSequence(0, str.length() - 8)) + 1) + "亿";
        }
    }

    public long toLong(Object obj) {
        String str = toStr(obj);
        if ("".equals(str) || "null".equals(str))
            return 0;
        long num = 0l;
        try {
            num = Long.parseLong(str);
        } catch (Exception e) {
            num = 0l;
        }
        return num;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case; every other text gives
     * false.
     */
    public boolean toBoolean(Object obj) {
        String str = toStr(obj);
        if ("".equals(str) || "null".equals(str))
            return false;
        boolean num = false;
        try {
            num = Boolean.parseBoolean(str);
        } catch (Exception e) {
            num = false;
        }
        return num;
    }

}
