/*
 * Loads RSA keys from encoded strings, turns keys back into strings, and creates and verifies
 * SHA1withRSA signatures over UTF-8 text. Keys and signatures pass in and out as text through the
 * package's Base64 encode and decode. sign and doCheck parse their key again on every call.
 */
package com.cyvilin.http.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSA {

    public static final String KEY_ALGO = "RSA";
    public static final String RSA_ALGO = "RSA/ECB/PKCS1Padding";
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    public static PublicKey getPublicKey(String encodedKey) throws Exception {
        byte[] decodedKey = Base64.decode(encodedKey);
        // Expects DER X.509 SubjectPublicKeyInfo bytes. An unreadable key makes generatePublic
        // throw, and the exception reaches the caller.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGO);
        return keyFactory.generatePublic(keySpec);
    }

    public static PrivateKey getPrivateKey(String encodedKey) throws Exception {
        byte[] decodedKey = Base64.decode(encodedKey);
        // The key must be PKCS#8; a PKCS#1 RSA private key body does not parse with this spec.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGO);
        return keyFactory.generatePrivate(keySpec);
    }

    public static String getKeyString(Key key) throws Exception {
        // getEncoded gives X.509 bytes for RSA public keys and PKCS#8 bytes for private keys,
        // which are the formats the two loaders accept.
        byte[] keyBytes = key.getEncoded();
        return Base64.encode(keyBytes);
    }

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security
                    .Signature.getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            // Any failure is printed and sign returns null, so callers must check the result for
            // null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * RSA验签名检查
     * @param content 待签名数据
     * @param sign 签名值
     * @param publicKey 公钥
     * @return 布尔值
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));

            return signature.verify(Base64.decode(sign));

        } catch (Exception e) {
            // Malformed keys or signature text also end up here. A false result therefore does not
            // tell a bad signature apart from bad input.
            e.printStackTrace();
        }

        return false;
    }

}
