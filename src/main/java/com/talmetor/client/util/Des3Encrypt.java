/*
 * Decrypts server text: the base64 is decoded, DESede in CBC mode with PKCS5 padding is applied
 * using the fixed key and IV, and the bytes are read as UTF-8.
 */
package com.talmetor.client.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) of the server's replies, as base64 text with no line breaks.
 */
public class Des3Encrypt {

	private static final String SECRET_KEY = "talmetor@smb#2016$client!";
	private static final String IV = "01234567";
	private static final String ALGORITHM = "DESede/CBC/PKCS5Padding";

	/**
	 * A fresh Cipher is built per call because a Cipher keeps state between calls and must not be
	 * shared across threads. DESedeKeySpec uses the first 24 key bytes.
	 */
	private static Cipher cipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec),
				new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}

	public static String decode(String encryptText) throws Exception {
		// Malformed base64, a wrong key or bad padding throw, and decode passes the exception on.
		byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(data, StandardCharsets.UTF_8);
	}
}
