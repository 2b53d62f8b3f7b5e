package com.garvadex.pixellib;

import com.badlogic.gdx.utils.Base64Coder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES-GCM under a key made from a key string. The output is the Base64 text of
 * the IV followed by the ciphertext, so it comes through new String(bytes) and getBytes()
 * unchanged.
 */
public class PLocalEncrypter {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	/**
	 * Decrypt takes the IV from the first 12 bytes, so both methods must use this same length.
	 */
	private static final int IV_LENGTH = 12;
	/**
	 * The tag length is in bits, so every ciphertext is 16 bytes longer than its text.
	 */
	private static final int TAG_LENGTH = 128;
	
	/**
	 * Encrypt the text; a new random IV is used on every call, so the same text gives different
	 * bytes each time.
	 */
	public byte[] encrypt(String text, String key) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		// Under one key, GCM must never reuse an IV, so a fresh random one is made on each call.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, createKey(key), new GCMParameterSpec(TAG_LENGTH, iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// For example a 5-byte text gives 5 + 16 = 21 encrypted bytes and 12 + 21 = 33 bytes of
		// data, which is 44 Base64 characters.
		byte[] data = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, data, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
		return new String(Base64Coder.encode(data)).getBytes(StandardCharsets.US_ASCII);
	}
	
	/**
	 * Decrypt bytes made by encrypt. A wrong key or foreign data throws: bad Base64 or a too short
	 * buffer with IllegalArgumentException, a failed tag check with AEADBadTagException.
	 */
	public String decrypt(byte[] data, String key) throws GeneralSecurityException {
		byte[] decoded = Base64Coder.decode(new String(data, StandardCharsets.US_ASCII));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The IV is read from the front of the data; the rest is the ciphertext with its tag at
		// the end.
		cipher.init(Cipher.DECRYPT_MODE, createKey(key), new GCMParameterSpec(TAG_LENGTH, decoded, 0, IV_LENGTH));
		byte[] text = cipher.doFinal(decoded, IV_LENGTH, decoded.length - IV_LENGTH);
		return new String(text, StandardCharsets.UTF_8);
	}
	
	/**
	 * The AES key is the SHA-256 hash of the key string, so any string gives a 256-bit key.
	 */
	private SecretKeySpec createKey(String key) throws GeneralSecurityException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		return new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
	}

}
