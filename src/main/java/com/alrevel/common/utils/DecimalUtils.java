/*
 * Doubles pass through BigDecimal.valueOf, so inputs such as 0.1 are taken as written. Divisions
 * round half-up and throw ArithmeticException when b is 0.
 */
package com.alrevel.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles, results as double or as fixed-decimal text.
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double quotient(double a, double b) {
        // Same as divide with the scale fixed at 10.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String format(double v, int scale) {
        // Unlike round, this keeps trailing zeros: format(2.5, 2) gives "2.50" while round(2.5, 2)
        // gives 2.5.
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
