/*
 * Input checks for login, registration, phone, code, ID card, password and nickname. Each check
 * returns at the first rule that fails, so only one hint shows at a time. Some return the hint,
 * some show it as a toast, and checkLogin passes it to a LoginListener.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.common.util.LdToastUitl;

import java.util.regex.Pattern;

/**
 * Input checks. The String checks give "" when valid, otherwise the hint to show.
 */
public class VerifyDesc {
    /**
     * matches() needs the whole string to be digits; "" fails because of +.
     */
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    /**
     * Eleven digits starting with 1; "12345678901" matches, and a leading + or spaces fail.
     */
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
    /**
     * Four to eight digits: "123" fails, "123456" passes.
     */
    private static final Pattern CODE = Pattern.compile("[0-9]{4,8}");
    /**
     * Only the shape is checked, 18 characters with a final digit or X/x, or 15 digits; the check
     * digit is not verified.
     */
    private static final Pattern ID_CARD = Pattern.compile("[0-9]{17}[0-9Xx]|[0-9]{15}");

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * Trims, so "   " counts as empty; passwordHint does not trim.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.trim().equals("");
    }

    /**
     * An unknown non-empty loginmode gets no checks and returns true; "quick" is checked like
     * "username".
     */
    public static boolean checkLogin(LoginInfo loginInfo, LoginListener loginListener) {
        String hint = "";
        if (loginInfo == null || isEmpty(loginInfo.loginmode)) {
            hint = "登录参数错误！";
        } else if (loginInfo.loginmode.equals("username") || loginInfo.loginmode.equals("quick")) {
            if (isEmpty(loginInfo.username)) {
                hint = "用户名不能为空";
            } else if (isEmpty(loginInfo.password)) {
                hint = "密码不能为空";
            }
        } else if (loginInfo.loginmode.equals("phone")) {
            hint = phoneAndCodeValidation(loginInfo.phone, loginInfo.auth);
        } else if (loginInfo.loginmode.equals("auto")) {
            if (isEmpty(loginInfo.auth)) {
                hint = "登录信息已失效，请重新登录";
            }
        }
        if (!hint.equals("")) {
            if (loginListener != null) {
                // Failure is reported with code 1004 and a null third argument; the listener is
                // optional, and false is returned either way.
                loginListener.callback(1004, hint, null);
            }
            return false;
        }
        return true;
    }

    /**
     * The first failing rule wins: "12345" gets the numeric hint before any length hint, and "abc"
     * gets the length hint.
     */
    public static String accountRegister(String userName, String password, String confirmPassword) {
        if (isEmpty(userName)) {
            return "用户名不能为空";
        }
        if (isNumeric(userName)) {
            return "用户名不能为纯数字";
        }
        if (userName.length() < 4 || userName.length() > 20) {
            return "用户名长度为4-20位";
        }
        String hint = passwordHint(password);
        if (!hint.equals("")) {
            return hint;
        }
        // A null confirmPassword skips the match check; password is non-null here because
        // passwordHint has already passed.
        if (confirmPassword != null && !password.equals(confirmPassword)) {
            return "两次输入的密码不一致";
        }
        return "";
    }

    public static String phoneValidation(String phone) {
        if (isEmpty(phone)) {
            return "手机号不能为空";
        }
        if (!PHONE.matcher(phone).matches()) {
            return "请输入正确的手机号";
        }
        return "";
    }

    /**
     * The phone is checked first, so a bad phone hides a bad code.
     */
    public static String phoneAndCodeValidation(String phone, String code) {
        String hint = phoneValidation(phone);
        if (!hint.equals("")) {
            return hint;
        }
        if (isEmpty(code)) {
            return "验证码不能为空";
        }
        if (!CODE.matcher(code).matches()) {
            return "请输入正确的验证码";
        }
        return "";
    }

    /**
     * Order is phone, then code, then password.
     */
    public static String phoneAndCodePasswordValidation(String phone, String password, String code) {
        String hint = phoneAndCodeValidation(phone, code);
        if (!hint.equals("")) {
            return hint;
        }
        return passwordHint(password);
    }

    /**
     * The name is checked before the card number.
     */
    public static String verifyIdCard(String card, String name) {
        if (isEmpty(name)) {
            return "姓名不能为空";
        }
        if (isEmpty(card)) {
            return "身份证号不能为空";
        }
        if (!ID_CARD.matcher(card).matches()) {
            return "请输入正确的身份证号";
        }
        return "";
    }

    public static boolean passwordValidation(Context context, String password, String confirmPassword) {
        String hint = passwordHint(password);
        // The match check runs only when the password itself is valid, so password is non-null at
        // equals.
        if (hint.equals("") && confirmPassword != null && !password.equals(confirmPassword)) {
            hint = "两次输入的密码不一致";
        }
        if (!hint.equals("")) {
            LdToastUitl.ToastMessage(context, hint);
            return false;
        }
        return true;
    }

    /**
     * Length counts untrimmed characters: twelve passes, thirteen fails.
     */
    public static boolean nickNameValidation(Context context, String nickName) {
        String hint = "";
        if (isEmpty(nickName)) {
            hint = "昵称不能为空";
        } else if (nickName.length() > 12) {
            hint = "昵称长度不能超过12位";
        }
        if (!hint.equals("")) {
            LdToastUitl.ToastMessage(context, hint);
            return false;
        }
        return true;
    }

    /**
     * Both bounds are inclusive: five characters fail and twenty pass; six spaces pass, since
     * nothing is trimmed.
     */
    private static String passwordHint(String password) {
        if (password == null || password.equals("")) {
            return "密码不能为空";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度为6-20位";
        }
        return "";
    }
}
