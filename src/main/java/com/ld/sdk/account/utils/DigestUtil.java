/*
 * MD5 hex helpers; digestString encodes text as UTF-8 before hashing.
 */
package com.ld.sdk.account.utils;

import java.security.MessageDigest;

public class DigestUtil {

    /**
     * Lower-case hex MD5 of the bytes; null if the digest is not available.
     */
    public static String digest(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // b & 0xff turns the signed byte into 0 to 255 and %02x pads to two digits, so -1
                // prints as ff and 10 as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            // Always 32 characters, from MD5's 16 bytes.
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Password digest; a null or empty password gives "".
     */
    public static String digestString(String str) {
        // Null and empty are both mapped to "" without hashing, so the result cannot tell them
        // apart.
        if (str == null || str.equals("")) {
            return "";
        }
        try {
            return digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
