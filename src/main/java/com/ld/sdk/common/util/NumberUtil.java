/*
 * Formats amounts for display, rounding half-up to at most two decimals; the string overload falls
 * back to the input text when it does not parse.
 */
package com.ld.sdk.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

    /**
     * At most two decimals, without trailing zeros: 10.0 gives "10", 9.50 gives "9.5".
     */
    public static String formatAmount(float amount) {
        // String.valueOf keeps the float's short decimal form, so 2.675f rounds to 2.68 rather
        // than following its binary expansion.
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatAmountString(String amount) {
        try {
            return formatAmount(Float.parseFloat(amount));
        } catch (Exception e) {
            // A null amount fails in parseFloat, is caught here, and gives an empty string.
            return amount == null ? "" : amount;
        }
    }

    public static String formatNumber(float number) {
        return formatAmount(number);
    }
}
