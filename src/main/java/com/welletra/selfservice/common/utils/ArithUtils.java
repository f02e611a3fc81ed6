/*
 * Each operation goes through BigDecimal.valueOf, which uses the double's shortest decimal string,
 * so sub(1.0, 0.9) gives 0.1 where plain subtraction gives 0.09999999999999998. The exact result
 * is then rounded back to a double.
 */
package com.welletra.selfservice.common.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic on doubles without binary rounding errors, e.g. add(0.1, 0.2) is 0.3.
 */
public class ArithUtils {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }
}
