package com.obdarex.waiqinbao.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Utils {

	/** 字符串的MD5，32位小写十六进制 */
	public static String stringToMD5(String plain) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					plain.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
