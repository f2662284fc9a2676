/*
 * Produces lowercase hexadecimal MD5 or SHA digests of a string's UTF-8 bytes through
 * MessageDigest, with md5 and sha both delegating to a shared helper.
 */
package com.cyvilin.http.utils;

import java.security.MessageDigest;

public class EncryptUtil {

	/**
	 * MD5加密
	 * @param str 待加密的字符串
	 * @return 加密后的字符串
	 */
	public static String md5(String str) {
		return encrypt(str, "md5");
	}
	
	/**
	 * SHA加密
	 * @param data 待加密的字符串
	 * @return 加密后的字符串
	 */
	public static String sha(String data) {
		return encrypt(data, "sha");
	}
	
	/**
	 * 对字符串做摘要,未指定算法时默认使用MD5
	 * @param strSrc 要加密的字符串
	 * @param encName 加密类型
	 * @return 十六进制摘要,输入为空或出错时返回null
	 */
		
	private static  String encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;
		byte[] bt = null;
		// Null or whitespace-only input returns null without hashing.
		if (strSrc == null || strSrc.trim().length() == 0) return null;
		if (encName == null || encName.trim().length() == 0) encName = "MD5";
		try {
			md = MessageDigest.getInstance(encName);
			md.reset();
			bt = strSrc.getBytes("UTF-8");
			md.update(bt);
			strDes = hex(md.digest()); 
		} catch (Exception e) {
			// Any failure, such as an unknown algorithm name, is printed and leaves strDes null.
			e.printStackTrace(); 
		}
		return strDes;
	}
	
	private static String hex(byte[] arr) {
		StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; ++i) {
        	// & binds tighter than |, so 0x100 adds a bit that forces three hex digits, and
        	// substring drops it to keep a zero-padded pair. For example, 0x0a becomes "10a" and
        	// then "0a".
        	sb.append(Integer.toHexString(0x100 | arr[i] & 0xff).substring(1, 3));
        }
        return sb.toString();
	}
}
