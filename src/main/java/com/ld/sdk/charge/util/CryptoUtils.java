/*
 * Helpers for the charge token: encrypt3DES encrypts a string with DESede under the static key and
 * returns it as uppercase hex through toHex, and base64Encode is a standalone Base64 encoder over
 * the standard alphabet with padding.
 */
package com.ld.sdk.charge.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    // 加密的秘钥
    public static String secretKey = "REPLACE_WITH_24BYTE_KEY!";

    public static String encrypt3DES(String content) {
        // 将原始密钥转换为SecretKeySpec对象
        byte[] keyData = secretKey.getBytes();
        SecretKeySpec spec = new SecretKeySpec(keyData, "DESede");
        try {
            // 获取DESede算法的Cipher
            Cipher cipher = Cipher.getInstance("DESede");
            // 设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            // 执行加密操作
            byte[] encryptedData = cipher.doFinal(content.getBytes());
            return toHex(encryptedData);
        } catch (Exception e) {
            System.err.println("3DES加密失败！");
            e.printStackTrace();
        }
        // Any failure, including a bad key or missing provider, returns this literal string
        // instead of throwing, so callers still build a URL.
        return "default";
    }

    /**
     * Each byte becomes exactly two hex digits; 0x0A gives "0A" after the zero pad and
     * uppercasing, so the output is twice the input length.
     */
    public static String toHex(byte hash[]) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            int intVal = hash[i] & 0xff;
            String tempHex = Integer.toHexString(intVal);
            if (tempHex.length() == 1) {
                tempHex = "0" + tempHex;
            }
            buf.append(tempHex);
        }
        String hex = buf.toString().toUpperCase();
        return hex;
    }

    private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Encodes a byte array into base 64
     *
     * @param binaryData Array containing binary data to encode.
     * @return Base64-encoded data.
     */
    public static String base64Encode(final byte[] binaryData) {
        // Whole 3-byte groups are encoded first; the leftover is 0, 8 or 16 bits, for example 5
        // bytes give 40 bits, one triplet and 16 leftover bits.
        final int lengthDataBits = binaryData.length * 8;
        final int fewerThan24bits = lengthDataBits % 24;
        final int numberTriplets = lengthDataBits / 24;
        final StringBuffer encodedData = new StringBuffer(binaryData.length * 3 / 2);

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;

        for (i = 0; i < numberTriplets; i++) {
            dataIndex = i * 3;
            int byte1 = binaryData[dataIndex] & 0xff;
            int byte2 = binaryData[dataIndex + 1] & 0xff;
            int byte3 = binaryData[dataIndex + 2] & 0xff;

            // Convert each triplet of 8 bit bytes into four 6 bit characters
            int group = (byte1 << 16) | (byte2 << 8) | byte3;
            encodedData.append(BASE64_CHARS[(group >> 18) & 63]);
            encodedData.append(BASE64_CHARS[(group >> 12) & 63]);
            encodedData.append(BASE64_CHARS[(group >> 6) & 63]);
            encodedData.append(BASE64_CHARS[group & 63]);
            if ((i & 15) >= 14) {
                encodedData.append("");
            }
        }

        if (fewerThan24bits != 0) {
            // data not divisible by 24 bit
            // Encode the remaining data
            dataIndex = i * 3;
            if (fewerThan24bits == 8) { // only 1 byte left
                // One leftover byte 0x4D puts 19 and 16 in the top two 6-bit fields, giving "TQ"
                // plus two pad characters.
                int group = (binaryData[dataIndex] & 0xff) << 16;
                encodedData.append(BASE64_CHARS[(group >> 18) & 63]);
                encodedData.append(BASE64_CHARS[(group >> 12) & 63]);
                encodedData.append("==");
            } else if (fewerThan24bits == 16) { // only two bytes left
                int group = ((binaryData[dataIndex] & 0xff) << 16) | ((binaryData[dataIndex + 1] & 0xff) << 8);
                encodedData.append(BASE64_CHARS[(group >> 18) & 63]);
                encodedData.append(BASE64_CHARS[(group >> 12) & 63]);
                encodedData.append(BASE64_CHARS[(group >> 6) & 63]);
                encodedData.append("=");
            }
        }

        // An empty array gives an empty string; a null array throws before any output.
        return encodedData.toString();
    }
}
