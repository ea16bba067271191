/*
 * Runs double arithmetic through BigDecimal values built from Double.toString, so add(0.1, 0.2)
 * gives 0.3 instead of 0.30000000000000004.
 */
package com.qualaro.lqwbps.utils;

import java.math.BigDecimal;

/**
 * 金额计算，避免浮点误差
 */
public class NumberUtils {
    public static double round(double value, int scale) {
        // Rounds half up, e.g. round(2.345, 2) gives 2.35.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double divide(double v1, double v2, int scale) {
        // A zero divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
