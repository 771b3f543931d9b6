/*
 * Resolves media addresses from replies by trying to decrypt them with CryptoUtils; every alias
 * method runs the same decrypt. The single instance holds no fields.
 */
package com.velvalin.dailyup.utils;

import android.text.TextUtils;

/**
 * Turns the non-http video and document addresses of the replies into usable ones. Such an
 * address is AesCipher-encrypted (see CryptoUtils); one that does not decrypt is used as given.
 * http(s) addresses pass unchanged.
 */
public class LocalResourceManager {

    private static LocalResourceManager instance;

    private LocalResourceManager() {
    }

    public static synchronized LocalResourceManager getInstance() {
        if (instance == null) {
            instance = new LocalResourceManager();
        }
        return instance;
    }

    public String decrypt(String address) {
        // Empty, null and http(s) addresses are returned without a decrypt attempt.
        if (TextUtils.isEmpty(address) || MediaUtils.isHttpUrl(address)) {
            return address;
        }
        String decrypted = CryptoUtils.decrypt(address, true);
        // An empty or null result means decryption gave nothing, so the input is used unchanged.
        return TextUtils.isEmpty(decrypted) ? address : decrypted;
    }

    public String getVideoPath(String address) {
        return decrypt(address);
    }

    public String getLocalPath(String address) {
        return decrypt(address);
    }

    public String getLocalContent(String address) {
        return decrypt(address);
    }

    public String resolve(String address) {
        return decrypt(address);
    }

    public String resolveUrl(String address) {
        return decrypt(address);
    }
}
