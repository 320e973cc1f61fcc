/*
 * Wraps a symmetric cipher over one key. One constructor generates a fresh key for the algorithm
 * name, and the other takes a given key. encrypt and decrypt each build a new Cipher from the same
 * algorithm name.
 */
package com.dorbedor.security;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Crypto security Class<br>
 *
 */
public class Crypto {
	private String algorithm = "RC2";
	private Key key = null;

	public Crypto(String algorithm) throws Exception {
		this.algorithm = algorithm;
		keyGenerate();
	}

	public Crypto(String algorithm, Key key) {
		this.algorithm = algorithm;
		this.key = key;
	}

	/**
	 * generateKey
	 * @throws Exception
	 */
	public void keyGenerate() throws Exception {
		KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
		this.key = keyGen.generateKey();
	}

	/**
	 * getKey
	 */
	public Key getKey() {
		return key;
	}

	/**
	 * encrypt
	 * @param plainText
	 * @return
	 * @throws Exception
	 */
	public String encrypt(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// Text becomes bytes in the platform default charset, and the ciphertext is returned as
		// MIME Base64, which breaks long output into lines. decrypt uses the MIME decoder and the
		// default charset to reverse both steps.
		byte[] byteText = plainText.getBytes();
		byte[] encrypted = cipher.doFinal(byteText);

		Base64.Encoder encoder = Base64.getMimeEncoder();
		return encoder.encodeToString(encrypted);
	}

	/**
	 * decrypt
	 * @throws Exception
	 */
	public String decrypt(String encryptedText) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, key);

		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] decoded = decoder.decode(encryptedText);

		byte[] decrypted = cipher.doFinal(decoded);
		return new String(decrypted);
	}
}
