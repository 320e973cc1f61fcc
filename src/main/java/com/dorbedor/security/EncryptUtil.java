package com.dorbedor.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encryption Tools<br>
 */
public class EncryptUtil {

	/** 
	 * Cipher as a MD5 Method<br>
	 * Returns the digest as a lowercase hex string, or null if MD5 is unavailable
	 * @return
	 */
	public static String md5(String value) {
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			byte[] bytes = algorithm.digest(value.getBytes());

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					hexString.append('0');
				}
				hexString.append(hex);
			}
			return hexString.toString();

		} catch(NoSuchAlgorithmException e) {}
		return null;
	}
}
