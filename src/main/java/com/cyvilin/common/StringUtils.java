/*
 * Static helpers for Android string checks: blank tests, regular-expression validators for number
 * formats and mainland phone numbers, text-to-number conversion with fallback defaults,
 * trailing-zero trimming, and identity card number checks. The is* validators all go through
 * matcherText, which returns false for null or empty text before any pattern is compiled.
 * string2Type picks a default of the requested type and hands it to string2Num, which uses
 * isRealNumber to decide between parsing the text and returning that default.
 */
package com.cyvilin.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * <p>
 * String工具类
 */
public class StringUtils {

    /**
     * One or more digits with no sign or dot, so "007" matches but "-7" and "7.0" do not.
     */
    public static final String REGEX_NUMERIC = "^\\d+$";

    /**
     * Optional sign then digits; leading zeros are allowed, so "+007" matches.
     */
    public static final String REGEX_INTEGER = "^[-\\+]?\\d+$";

    /**
     * The first digit must be 1-9, so "0" and "01" are rejected while "+10" matches.
     */
    public static final String REGEX_POSITIVE_INTEGER = "^\\+?[1-9]\\d*$";

    public static final String REGEX_NEGATIVE_INTEGER = "^-[1-9]\\d*$";

    /**
     * Digits are required on both sides of the dot, so "1." and ".5" fail, and "1.50" passes.
     */
    public static final String REGEX_DECIMAL = "^[-\\+]?\\d+\\.\\d+$";

    /**
     * "0.0" fails because a zero integer part needs a nonzero digit after the dot, while "1.0"
     * passes through the first branch.
     */
    public static final String REGEX_POSITIVE_DECIMAL = "^\\+?([1-9]\\d*\\.\\d+|0\\.\\d*[1-9])$";

    public static final String REGEX_NEGATIVE_DECIMAL = "^-([1-9]\\d*\\.\\d+|0\\.\\d*[1-9])$";

    /**
     * Integer or dotted decimal with an optional sign; exponent forms such as "1e5" are rejected,
     * which keeps string2Num from passing them to the parsers.
     */
    public static final String REGEX_REAL_NUMBER = "^[-\\+]?(\\d+|\\d+\\.\\d+)$";

    public static final String REGEX_NON_NEGATIVE_REAL_NUMBER = "^\\+?(\\d+|\\d+\\.\\d+)$";

    // 中国手机号按号段区分的正则
    private static final String REGEX_CHINA_MOBILE =
            "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";

    // 简单的手机号正则，不区分运营商
    private static final String REGEX_SIMPLE_CHINA_MOBILE = "^1[3-9][0-9]\\d{8}$";

    // 身份证正则
    private static final String REGEX_ID_CARD =
            "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return true为空，false为非空
     */
    public static boolean isBlank(String str) {
        // Null and zero-length give true; a string of spaces counts as non-empty here.
        return TextUtils.isEmpty(str);
    }

    /**
     * 判断字符串去除前后空格后是否为空
     *
     * @param str
     * @return true为空，false为非空
     */
    public static boolean isTrimBlank(String str) {
        // str must not be null, because trim is called on it before the empty check.
        return isBlank(str.trim());
    }

    /**
     * 判断字符串正则是否符合
     *
     * @param regex 正则值
     * @param text  待检测文本
     * @return
     */
    public static boolean matcherText(final String regex, final String text) {
        // Null or empty text gives false for every validator, whatever the pattern.
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            // The regex is compiled on every call, and matches requires the whole text to fit, not
            // just a part of it.
            return Pattern.compile(regex).matcher(text).matches();
        }
    }

    /**
     * 是否为数字
     *
     * @param text
     * @return 正确返回true，不正确返回false
     */
    public static boolean isNumeric(final String text) {
        return matcherText(REGEX_NUMERIC, text);
    }

    /**
     * 是否为整数
     *
     * @param text
     * @return 正确返回true，不正确返回false
     */
    public static boolean isInteger(final String text) {
        return matcherText(REGEX_INTEGER, text);
    }

    /**
     * 是否为小数
     *
     * @param text
     * @return 正确返回true，不正确返回false
     */
    public static boolean isDecimal(final String text) {
        return matcherText(REGEX_DECIMAL, text);
    }

    /**
     * 是否为实数
     *
     * @param text
     * @return 正确返回true，不正确返回false
     */
    public static boolean isRealNumber(final String text) {
        return matcherText(REGEX_REAL_NUMBER, text);
    }

    /**
     * 是否为非负实数
     *
     * @param text
     * @return 正确返回true，不正确返回false
     */
    public static boolean isNonNegativeRealNumber(final String text) {
        return matcherText(REGEX_NON_NEGATIVE_REAL_NUMBER, text);
    }

    /**
     * 将String类型转换为其它数字类型
     *
     * @param value
     * @param type  int,integer,byte,long,float,double,short,boolean
     * @param <T>
     * @return
     */
    public static <T> T string2Type(String value, String type) {
        // The type name is compared case-insensitively, so "Int" and "INTEGER" both give an
        // Integer; a null type throws, and an unknown name returns null.
        if (type.toLowerCase().equals("int") || type.toLowerCase().equals("integer")) {
            return (T) string2Num(value, 0);
        } else if (type.toLowerCase().equals("float")) {
            return (T) string2Num(value, 0f);
        } else if (type.toLowerCase().equals("double")) {
            return (T) string2Num(value, 0D);
        } else if (type.toLowerCase().equals("long")) {
            return (T) string2Num(value, 0L);
        } else if (type.toLowerCase().equals("byte")) {
            return (T) string2Num(value, Byte.valueOf("0"));
        } else if (type.toLowerCase().equals("short")) {
            return (T) string2Num(value, Short.valueOf("0"));
        } else if (type.toLowerCase().equals("boolean")) {
            // Boolean.valueOf gives true only for "true" in any letter case; anything else, null
            // included, gives false.
            return (T) Boolean.valueOf(value);
        } else {
            return null;
        }
    }

    /**
     * String转数字
     *
     * @param text
     * @param t
     * @param <T>
     * @return
     */
    public static <T extends Number> T string2Num(String text, T t) {
        // Text that is not a plain real number gets the default back, e.g. string2Num("abc", 5)
        // returns 5.
        return isRealNumber(text) ? getNumber(text, t) : t;
    }

    /**
     * The runtime class of the default picks the parser. A decimal text for an integral type, such
     * as "1.5" with an Integer default, or a value out of range, such as "300" for Byte, makes
     * valueOf throw NumberFormatException rather than fall back. A Number subclass not listed
     * returns the default unchanged.
     */
    private static <T extends Number> T getNumber(String text, T t) {
        if (t instanceof Integer) {
            return (T) Integer.valueOf(text);
        } else if (t instanceof Float) {
            return (T) Float.valueOf(text);
        } else if (t instanceof Double) {
            return (T) Double.valueOf(text);
        } else if (t instanceof Long) {
            return (T) Long.valueOf(text);
        } else if (t instanceof Byte) {
            return (T) Byte.valueOf(text);
        } else if (t instanceof Short) {
            return (T) Short.valueOf(text);
        } else {
            return t;
        }
    }

    /**
     * 验证是否是一个正确的手机号码，验证中国大陆手机号
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        if ("+86".equals("+86")) {
            return isChinaPhone(phone);
        } else {
            return false;
        }
    }

    /**
     * Double 2.50 prints as "2.5" and is kept; 2.0 prints as "2.0", loses its zero and then its
     * dot, giving "2".
     */
    public static String subZeroAndDot(Number number) {
        if (number == null) return null;
        String s = number.toString();
        // Only text containing a dot is trimmed, so an integer such as 100 keeps its zeros.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉后面无用的零
            s = s.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return s;
    }

    public static boolean isChinaPhone(String phone) {
        return matcherText(REGEX_SIMPLE_CHINA_MOBILE, phone);
    }

    /**
     * 身份证校验
     *
     * @param idCard 身份证号码（仅支持15位或18位，且最后一位校验码的X不区分大小写）
     * @return
     */
    public static boolean validateIdCard(String idCard) {
        // Upper-casing first lets a lowercase x pass the pattern, which only accepts X. A null
        // idCard throws here. A 15-character number passes on the pattern alone and skips the
        // checksum below.
        if (!matcherText(REGEX_ID_CARD, idCard.toUpperCase())) return false;
        if (idCard.length() == 18) {//公式校验
            int S, i;
            final int[] Wi =
                    new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};    //加权因子
            final int[] ValCodeArr =
                    new int[]{1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};    //校验码
            S = 0;
            for (i = 0; i < 17; i++) {
                // Each of the first 17 characters is read as a digit and multiplied by its weight;
                // the pattern has already made sure they are all digits.
                S += Integer.parseInt(String.valueOf(idCard.substring(i, i + 1))) * Wi[i];
            }
            String xNo = String.valueOf(ValCodeArr[S % 11]);
            String lastNo = idCard.substring(17);//最后一个号码
            // Remainder 2 maps to the value 10, which is written as X, so only that case compares
            // against the letter; e.g. S = 24 gives 24 % 11 = 2, and the number must end in X or
            // x.
            if (S % 11 == 2) {
                if (idCard.endsWith("X") || idCard.endsWith("x")) {//最后一个号码为X
                    return true;
                } else {
                    return false;
                }
            } else {
                // Otherwise the last character must equal the table value; e.g. S = 100 gives 100
                // % 11 = 1, so it must be "0".
                if (lastNo.equals(xNo)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

}
