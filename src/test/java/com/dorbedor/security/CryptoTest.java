/*
 * Checks that Crypto decrypts what it encrypted, with a generated AES key and with a given one,
 * and that EncryptUtil.md5 returns a lowercase hex digest.
 */
package com.dorbedor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void roundTripWithGeneratedAndGivenKey() throws Exception {
		String text = "a secret message long enough to wrap the encoded text over more than one line of output";
		Crypto generated = new Crypto("AES");
		String encrypted = generated.encrypt(text);
		assertNotEquals(text, encrypted);
		assertEquals(text, generated.decrypt(encrypted));
		// 16 bytes make a 128-bit AES key; a second Crypto built from getKey must decrypt the
		// first one's output.
		Crypto given = new Crypto("AES", new SecretKeySpec("0123456789abcdef".getBytes("UTF-8"), "AES"));
		assertEquals(text, new Crypto("AES", given.getKey()).decrypt(given.encrypt(text)));
	}

	@Test
	public void md5IsHex() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
	}
}
