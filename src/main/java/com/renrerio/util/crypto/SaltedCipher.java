/*
 * Encrypts text with AES and encodes the result as Base64, and reverses both steps. Each call to
 * cipher builds the key by hashing the salt bytes and then the key bytes, keeping the first 16 of
 * the 32 digest bytes. Both directions must use the same salt and key.
 */
package com.renrerio.util.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 with a key made of SHA-256(salt, key); the text is Base64.
 */
public class SaltedCipher {

	/**
	 * Returns 16 random bytes. Callers pass them as the key argument, where they are hashed rather
	 * than used directly.
	 */
	public static byte[] generateKey() {
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		return key;
	}

	public static String encrypt(String data, String salt, byte[] key) throws Exception {
		// The plaintext is encoded as UTF-8 before encryption. The Base64 output is pure ASCII, so
		// the default charset reads it correctly.
		return new String(Base64Codec.encode(cipher(Cipher.ENCRYPT_MODE, salt, key)
				.doFinal(data.getBytes("UTF-8"))));
	}

	public static String decrypt(String data, String salt, byte[] key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, salt, key)
				.doFinal(Base64Codec.decode(data.getBytes())), "UTF-8");
	}

	private static Cipher cipher(int mode, String salt, byte[] key) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(salt.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// digest(key) feeds the key after the salt and completes the hash. Offset 0 and length 16
		// take the key size needed for AES-128.
		c.init(mode, new SecretKeySpec(md.digest(key), 0, 16, "AES"));
		return c;
	}
}
