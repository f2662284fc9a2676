/*
 * Checks StringUtils' phone and ID-card validation with fixed samples, as plain JUnit tests with
 * no Android runtime.
 */
package com.cndw.xxzxyfs;

import com.cyvilin.common.StringUtils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The platform's input rules the phone binding and real-name forms rest on. */
public class FsInputRulesTest {

    @Test
    public void phoneStartsWithOneThenThreeToNine() {
        assertTrue(StringUtils.isPhone("13800138000"));
        assertTrue(StringUtils.isPhone("19912345678"));
        // A second digit of 2 is outside three to nine.
        assertFalse(StringUtils.isPhone("12800138000"));
        assertFalse(StringUtils.isPhone("23800138000"));
        // Twelve digits are refused, and ten below too: exactly eleven.
        assertFalse(StringUtils.isPhone("138001380001"));
        assertFalse(StringUtils.isPhone("1380013800"));
        // One letter in place of a digit fails.
        assertFalse(StringUtils.isPhone("1380013800a"));
        assertFalse(StringUtils.isPhone(""));
    }

    @Test
    public void idCardOfEighteenDigitsMustCarryItsCheckDigit() {
        assertTrue(StringUtils.validateIdCard("110101199003077758"));
        // Changing only the last digit breaks the check digit.
        assertFalse(StringUtils.validateIdCard("110101199003077757"));
        // Changing a body digit while keeping the old check digit fails as well.
        assertFalse(StringUtils.validateIdCard("110101199003077458"));
        // remainder 2: the check character is X, either case, and no digit stands for it
        assertTrue(StringUtils.validateIdCard("11010519491231002X"));
        assertTrue(StringUtils.validateIdCard("11010519491231002x"));
        // For this body a 0 in the check place fails.
        assertFalse(StringUtils.validateIdCard("110105194912310020"));
        // the pattern still rules out a 13th month, and 15 digits pass on the pattern alone
        assertFalse(StringUtils.validateIdCard("110101199013077758"));
        assertTrue(StringUtils.validateIdCard("110101900307775"));
        // Sixteen digits match neither the 18-digit nor the 15-digit form.
        assertFalse(StringUtils.validateIdCard("1101011990030777"));
    }
}
