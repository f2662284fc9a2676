/*
 * Checks how AmountUtils turns order amounts in cents into yuan text for the screens and back, and
 * how it formats coupon amounts: trailing zeros and surrounding spaces are dropped, and text that
 * is not a number comes back unchanged.
 */
package com.cndw.xxzxyfs;

import com.ld.sdk.charge.util.AmountUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The cashier's amounts: the order carries cents, the screens show yuan. */
public class LeidianChargeRulesTest {

    @Test
    public void centsShowAsYuanWithTwoDecimalsAndYuanGoBackToCents() {
        // 1999 cents gives 19.99, and 5 cents is padded to 0.05, so the yuan text keeps two
        // decimals even below one yuan.
        assertEquals("19.99", AmountUtils.centsToYuan("1999"));
        assertEquals("0.05", AmountUtils.centsToYuan("5"));
        assertEquals("1999", AmountUtils.toCents("19.99"));
        assertEquals("50", AmountUtils.toCents("0.5"));
        assertEquals("600", AmountUtils.toCents("600"));
    }

    @Test
    public void couponAmountsDropTrailingZerosAndLeaveTextThatIsNoNumber() {
        // formatAmount divides by 100 and drops a zero fraction, so 1000 gives 10 and 1050 gives
        // 10.5 rather than 10.50.
        assertEquals("10", AmountUtils.formatAmount(1000));
        assertEquals("10.5", AmountUtils.formatAmount(1050));
        assertEquals("0", AmountUtils.formatAmount(0));
        assertEquals("19.99", AmountUtils.formatAmount(" 1999 "));
        assertEquals("满", AmountUtils.formatAmount("满"));
        assertEquals("余额: 3", AmountUtils.formatMinAmount("300"));
    }
}
