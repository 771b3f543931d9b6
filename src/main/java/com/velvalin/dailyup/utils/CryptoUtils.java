/*
 * Turns passwords into the forms the account services take, and turns server video paths into
 * playable addresses. Hashing and Base64 work on the UTF-8 bytes of the text, using MessageDigest
 * and the pay library's Base64, while encryption and decryption are handed to AesCipher.
 * convertPath tries the path forms in a fixed order: plain address, then decryption, then
 * rebuilding.
 */
package com.velvalin.dailyup.utils;

import android.text.TextUtils;

import com.velvalin.paylibrary.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password encodings sent to the account services, and video address handling.
 * <ul>
 * <li>digest(s): lowercase hex MD5 of the UTF-8 bytes</li>
 * <li>encode(s): Base64 of the UTF-8 bytes</li>
 * <li>encrypt(s) / decrypt(s): AesCipher (AES/CBC/PKCS5Padding, Base64, the encrypted form also
 * URL-encoded)</li>
 * </ul>
 * Login sends encode(digest(pwd)), registration encrypt(digest(pwd)), reset and change encrypt(pwd).
 */
public class CryptoUtils {

    public static String digest(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte gives two hex digits, high half first; masking with 0xf drops the sign
                // extension of negative bytes, so 0xAB gives "ab" and the result always has 32
                // characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these catches only turn
            // checked exceptions into unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String s) {
        try {
            return Base64.encode(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String s) {
        return AesCipher.encrypt(s);
    }

    /**
     * Decrypts an AesCipher value. With keepPlainUrl set, a value that is already a plain http(s)
     * address is returned unchanged (video addresses may come either way).
     */
    public static String decrypt(String s, boolean keepPlainUrl) {
        // Without keepPlainUrl, even an http(s) address is passed to AesCipher.decrypt.
        if (keepPlainUrl && MediaUtils.isHttpUrl(s)) {
            return s;
        }
        return AesCipher.decrypt(s);
    }

    /**
     * Playable address of a video path from the server. Paths arrive as a full http(s) address,
     * encrypted (AesCipher), or with the "http://" scheme and ".flv" suffix already cut off by the
     * caller; the last form gets "http://" and ".mp4" put back. An empty path gives "".
     * The flag is the callers' (isHttp / isSafe); both values give the same address.
     */
    public static String convertPath(String path, boolean flag) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A plain address is returned before decryption is tried, so it is never fed to decrypt.
        if (MediaUtils.isHttpUrl(path)) {
            return path;
        }
        String decrypted = AesCipher.decrypt(path);
        // A null or empty result from decrypt falls through to rebuilding the address.
        if (!TextUtils.isEmpty(decrypted)) {
            return decrypted;
        }
        return "http://" + path + (path.endsWith(".mp4") ? "" : ".mp4");
    }

    /**
     * Alias of convertPath with the same flag.
     */
    public static String getVideoPath(String path, boolean flag) {
        return convertPath(path, flag);
    }
}
