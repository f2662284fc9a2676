/*
 * Returns an empty string, after printing the stack trace, when the digest cannot be made.
 */
package com.ld.sdk.charge.util;

import java.security.MessageDigest;

/**
 * Request signature: MD5 as lower case hex.
 */
public class DigestUtil {

    public static String sign(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // toLowerCase makes the result independent of the case toHex uses.
            return CryptoUtils.toHex(md.digest(data)).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
