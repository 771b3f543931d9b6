// Local stand-in for the app's server: the CryptoUtils encodings (AES+Base64, MD5 hex) of passwords and video paths.
package devserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local dev server (stands in for the app's server): the password and video-path encodings of the
 * CryptoUtils contract (AES/CBC/PKCS5Padding with AesCipher's all-zero key and iv, standard Base64,
 * lowercase hex MD5).
 */
final class Crypto {
	private static final byte[] KEY = new byte[16];
	private static final byte[] IV = new byte[16];

	private Crypto() {
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean isMd5(String s) {
		return s != null && s.matches("[0-9a-fA-F]{32}");
	}

	/** AES + Base64, not URL-encoded (video URLs the app decrypts). */
	static String encrypt(String plain) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reverses AesCipher.encrypt (URL-encoded Base64 of AES); null when the value is no such text. */
	static String decrypt(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			String b64 = value;
			if (b64.contains("%")) {
				b64 = URLDecoder.decode(b64, "UTF-8");
			}
			b64 = b64.replace(' ', '+');
			byte[] raw = Base64.getDecoder().decode(b64);
			if (raw.length == 0 || raw.length % 16 != 0) {
				return null;
			}
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return new String(c.doFinal(raw), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Login: password = Base64(md5hex(pwd)). Returns the md5 hex the user record holds. */
	static String loginDigest(String value) {
		if (value == null) {
			return "";
		}
		try {
			String d = new String(Base64.getDecoder().decode(value.replace(' ', '+')), StandardCharsets.UTF_8);
			if (isMd5(d)) {
				return d.toLowerCase();
			}
		} catch (IllegalArgumentException e) {
			// not Base64: fall through
		}
		return isMd5(value) ? value.toLowerCase() : md5(value);
	}

	/**
	 * Register (encrypt(digest(pwd))), reset and change (encrypt(pwd)): decrypt, then digest unless
	 * the plain text is already a digest.
	 */
	static String encryptedDigest(String value) {
		String plain = decrypt(value);
		if (plain == null) {
			plain = value == null ? "" : value;
		}
		return isMd5(plain) ? plain.toLowerCase() : md5(plain);
	}
}
