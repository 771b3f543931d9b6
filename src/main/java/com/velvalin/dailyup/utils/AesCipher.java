/*
 * Encrypts text with AES in CBC mode with PKCS5 padding using the shared static key and iv, then
 * Base64-encodes the ciphertext, strips whitespace and URL-encodes it; decrypt Base64-decodes its
 * argument as passed and decrypts it with the same key and iv. Both methods read key and iv at
 * call time, so reassigning either changes every later call, and any exception ends in an empty
 * string rather than an error.
 */
package com.velvalin.dailyup.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.velvalin.paylibrary.base64.Base64;

public class AesCipher {
	// placeholder: 16-byte AES key
	public static byte[] key = new byte[16];
	// placeholder: 16-byte AES IV
	public static byte[] iv = new byte[16];

	public static String encrypt(String plainText) {
		String encryptedText = "";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
			// Whitespace is removed so the Base64 text is one unbroken token before URL encoding.
			encryptedText = Base64.encode(encrypted).replaceAll("\\s", "");
			encryptedText = URLEncoder.encode(encryptedText, "UTF-8");
			return encryptedText;
		} catch (Exception e) {

		}
		return encryptedText;

	}
	
	public static String encryptIfNotEmpty(String plainText){
		if (TextUtils.isEmpty(plainText)) {
			return "";
		}else{
			return encrypt(plainText);
		}
	}

	public static String decrypt(String encryptedText) {
		String decryptedText = "";
		try {
			// result unused; malformed input ends in the catch below
			URLDecoder.decode(encryptedText, "UTF-8");
			byte[] encrypted1 = Base64.decode(encryptedText);
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
			byte[] original = cipher.doFinal(encrypted1);
			decryptedText = new String(original, "UTF-8");
		} catch (Exception e) {

		}
		return decryptedText;
	}
}
