/*
 * Each double passes through BigDecimal.valueOf, which uses its shortest decimal text, so add(0.1,
 * 0.2) returns 0.3 instead of 0.30000000000000004. The String methods parse decimal text and
 * return plain text.
 */
package com.alrevel.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles and numeric strings.
 */
public final class ArithUtils {

    private ArithUtils() {
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static String subStr(String a, String b) {
        // Inputs must be numeric text, or NumberFormatException is thrown; toPlainString avoids
        // exponent forms such as "1E+3".
        return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static String mulStr(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }

    public static double div(double a, double b) {
        // Keeps 10 decimals, rounded half-up; b of 0 throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * v rounded half-up to scale decimals, e.g. round(1.005, 2) gives "1.01".
     */
    public static String round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
