/*
 * Text cipher with one AES key, derived once per instance from KEY_SEED. getEncString turns UTF-8
 * text into Base64 ciphertext, and getDesString reverses it.
 */
package com.ld.sdk.account.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account and channel files kept on the SD card (AES, Base64 text).
 */
public class AesUtil {
    private static final String KEY_SEED = "ld_sdk_account_file";
    private SecretKeySpec key;

    public AesUtil() {
        try {
            // MD5 gives 16 bytes, so the key is AES-128, and the same seed gives the same key on
            // every install.
            byte[] seed = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes("UTF-8"));
            key = new SecretKeySpec(seed, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getEncString(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the Base64 text on one line.
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null str, returns "" instead of throwing.
        return "";
    }

    public String getDesString(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The input is trimmed first, so surrounding whitespace does not break decoding; a
            // wrong key or corrupt data returns "".
            return new String(cipher.doFinal(Base64.decode(str.trim(), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
