/*
 * Decrypts hex-encoded Triple-DES ciphertext into a string, using the key string's bytes directly
 * as the cipher key.
 */
package com.ld.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3des 解密
 *
 */
public class DesUtil {

    /**
     * 默认密钥
     */
    public static String defaultKey = "DES_KEY_PLACEHOLDER_0000";

    /**
     * Uses the provider's default mode and padding for DESede. A bad key length, invalid hex
     * (hexToBytes then returns null) or a padding error all return the literal "default" instead
     * of throwing. Plaintext bytes are decoded with the platform charset.
     */
    public static String decrypt(String desc,String key) {
        byte[] keyData = key.getBytes();
        String Algorithm = "DESede"; // 定义 加密算法
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, Algorithm);
        Cipher cipher;
        String result;
        try {
            cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            result = new String(cipher.doFinal(hexToBytes(desc)));
        } catch (Exception e) {
            result = "default";
            System.err.println("3DES解密失败！解密内容[" + desc + "]");
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] hexToBytes(String data) {
        if (data == null) {
            return null;
        }
        String hex = data.trim();
        // Trimmed input must be non-empty and of even length. Each character pair is parsed as
        // hex, e.g. "0aFF" gives {0x0A, (byte) 0xFF}, and any invalid pair yields null.
        int length = hex.length();
        if (length == 0 || length % 2 == 1) {
            return null;
        }
        byte[] bytes = new byte[length / 2];
        try {
            for (int i = 0; i < hex.length(); i = i + 2) {
                bytes[i / 2] = (byte) (Integer.decode("0x" + hex.substring(i, i + 2)) & 0x000000FF);
            }
        } catch (Exception e) {
            return null;
        }
        return bytes;
    }
}
