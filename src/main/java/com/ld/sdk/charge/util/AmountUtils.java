/*
 * Converts between cent strings and yuan text with BigDecimal, rounding half up, and formats cents
 * without trailing zeros for labels.
 */
package com.ld.sdk.charge.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts of the cashier are integer cents strings.
 */
public class AmountUtils {

    /**
     * "1999" gives "19.99".
     */
    public static String centsToYuan(String cents) {
        // Scale 2 keeps two decimals: "5" gives "0.05" and "100" gives "1.00".
        return new BigDecimal(cents).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An integer stays as it is; a yuan value with a point, "19.99", gives "1999".
     */
    public static String toCents(String amount) {
        // The input must not be null; extra decimals round, so "19.995" gives "2000".
        if (amount.indexOf('.') < 0) {
            return amount;
        }
        return new BigDecimal(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Cents as yuan without trailing zeros: 1000 gives "10", 1050 gives "10.5".
     */
    public static String formatAmount(int cents) {
        BigDecimal yuan = new BigDecimal(cents).movePointLeft(2).stripTrailingZeros();
        // Zero returns "0" directly, and toPlainString keeps a stripped 1E+1 as "10".
        return yuan.signum() == 0 ? "0" : yuan.toPlainString();
    }

    /**
     * As formatAmount(int); text that is not a number is returned as it is.
     */
    public static String formatAmount(String cents) {
        try {
            // Null or non-integer text, such as "12.5", fails to parse and comes back unchanged.
            return formatAmount(Integer.parseInt(cents.trim()));
        } catch (Exception e) {
            return cents;
        }
    }

    public static String formatMinAmount(String cents) {
        return "余额: " + formatAmount(cents);
    }
}
