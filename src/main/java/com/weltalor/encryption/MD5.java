/*
 * Encodes a string in the given charset, hashes it with MD5, and returns the 16 digest bytes as 32
 * lowercase hex characters.
 */
package com.weltalor.encryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class MD5 {
	/**
	 * 按指定编码取字节，返回32位小写十六进制摘要
	 */
	public static String digest(String string, String charset) throws UnsupportedEncodingException {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes(charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff maps the signed byte to 0–255, so -1 prints as ff; %02x pads, so 10
				// becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Wrapped unchecked, since Java platforms are required to provide MD5.
			throw new RuntimeException(e);
		}
	}
}
