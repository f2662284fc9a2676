/*
 * Calls VerifyDesc directly, with no Android runtime, and pins the exact hint each input rule
 * returns. Each validation method returns the message of the first rule that fails, or an empty
 * string when the input passes, so each group of asserts follows the order in which the rules are
 * checked. checkLogin works differently: it returns a boolean and reports a refusal through a
 * listener as a code and a message. refusal() folds both into one string so each sign-in mode fits
 * in a single line.
 */
package com.cndw.xxzxyfs;

import com.ld.sdk.account.api.VerifyDesc;
import com.ld.sdk.account.entry.info.LoginInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The channel's input checks that decide whether a register, SMS or sign-in request is sent. */
public class LeidianInputRulesTest {

    @Test
    public void registerNeedsNonNumericNameOfFourToTwentyAndPasswordOfSixToTwentyTypedTwice() {
        // A name made of one space counts as empty. The all-digits rule comes before the length
        // rule, since 123456 has an allowed length and is still refused for being numeric.
        assertEquals("用户名不能为空", VerifyDesc.accountRegister(" ", "secret1", null));
        assertEquals("用户名不能为纯数字", VerifyDesc.accountRegister("123456", "secret1", null));
        assertEquals("用户名长度为4-20位", VerifyDesc.accountRegister("abc", "secret1", null));
        // Twenty-one characters fail while the twenty-character name in the last case passes, so
        // both length limits are inclusive: 4 and 20 are allowed.
        assertEquals("用户名长度为4-20位", VerifyDesc.accountRegister("a12345678901234567890", "secret1", null));
        assertEquals("密码长度为6-20位", VerifyDesc.accountRegister("abcd", "12345", null));
        assertEquals("密码长度为6-20位", VerifyDesc.accountRegister("abcd", "123456789012345678901", null));
        // A null confirmation skips the match check, as the last case shows with a
        // twenty-character password and no confirmation.
        assertEquals("两次输入的密码不一致", VerifyDesc.accountRegister("abcd", "secret1", "secret2"));
        assertEquals("", VerifyDesc.accountRegister("abcd", "123456", "123456"));
        assertEquals("", VerifyDesc.accountRegister("a1234567890123456789", "12345678901234567890", null));
    }

    @Test
    public void phoneIsElevenDigitsFromOneAndSmsCodeFourToEightDigits() {
        assertEquals("手机号不能为空", VerifyDesc.phoneAndCodeValidation("", "1234"));
        // A ten-digit number and a twelve-digit number both get the same hint, so any length other
        // than eleven is refused.
        assertEquals("请输入正确的手机号", VerifyDesc.phoneAndCodeValidation("2380013800", "1234"));
        assertEquals("请输入正确的手机号", VerifyDesc.phoneAndCodeValidation("138001380001", "1234"));
        assertEquals("验证码不能为空", VerifyDesc.phoneAndCodeValidation("13800138000", null));
        assertEquals("请输入正确的验证码", VerifyDesc.phoneAndCodeValidation("13800138000", "123"));
        // A four-character code with a letter fails, so the code must be all digits, and eight
        // digits still pass at the upper end.
        assertEquals("请输入正确的验证码", VerifyDesc.phoneAndCodeValidation("13800138000", "12a4"));
        assertEquals("", VerifyDesc.phoneAndCodeValidation("13800138000", "12345678"));
        // phoneAndCodePasswordValidation adds a password rule, and an empty password is reported
        // even though the phone number and code are valid.
        assertEquals("密码不能为空", VerifyDesc.phoneAndCodePasswordValidation("13800138000", "", "1234"));
    }

    @Test
    public void signInIsRefusedWithCode1004AndTheHintOfItsMode() {
        // A null LoginInfo is refused through the listener with the generic parameter hint instead
        // of throwing.
        assertEquals("1004 登录参数错误！", refusal(null));
        assertEquals("1004 密码不能为空", refusal(login("username", "abcd", null, null, null)));
        // In quick mode the username is checked before the password, so an empty name is reported
        // even though a password is given.
        assertEquals("1004 用户名不能为空", refusal(login("quick", "", "secret1", null, null)));
        assertEquals("1004 请输入正确的验证码", refusal(login("phone", null, null, "13800138000", "12")));
        // Auto mode checks only the stored auth value, and an empty one is refused as an expired
        // login that asks the user to sign in again.
        assertEquals("1004 登录信息已失效，请重新登录", refusal(login("auto", null, null, null, "")));
        assertEquals("", refusal(login("username", "abcd", "secret1", null, null)));
        assertEquals("", refusal(login("phone", null, null, "13800138000", "1234")));
    }

    /**
     * Fills LoginInfo's public fields directly. Fields a mode does not use stay null, which shows
     * that each mode ignores the others' fields.
     */
    private static LoginInfo login(String mode, String user, String password, String phone, String auth) {
        LoginInfo info = new LoginInfo();
        info.loginmode = mode;
        info.username = user;
        info.password = password;
        info.phone = phone;
        info.auth = auth;
        return info;
    }

    /** The listener's code and hint, or "" when the sign-in may go on. */
    private static String refusal(LoginInfo info) {
        List<String> heard = new ArrayList<>();
        // The listener records code and message as one string and ignores the session argument.
        boolean passed = VerifyDesc.checkLogin(info, (code, message, session) -> heard.add(code + " " + message));
        // A passing check must not call the listener and a refused one must call it, so both
        // branches assert on the list before returning. Only the first callback is returned.
        if (passed) {
            assertTrue(heard.isEmpty());
            return "";
        }
        assertFalse(heard.isEmpty());
        return heard.get(0);
    }
}
