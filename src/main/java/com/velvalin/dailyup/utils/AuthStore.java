/*
 * Saves and restores a Weibo Oauth2AccessToken in a private SharedPreferences file under three
 * keys: uid, token and expiry time. save and load are only aliases of writeAccessToken and
 * readAccessToken.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences between share attempts.
 */
public class AuthStore {

    private static final String PREFS_NAME = "weibo_auth";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES = "expires_in";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing and leaves the stored token as it was.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES, token.getExpiresTime());
        // commit writes synchronously, so a read made right after this call sees the new token.
        editor.commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        // Never returns null: with no context, or nothing stored yet, the token has an empty uid
        // and token and an expiry time of 0.
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        token.setUid(prefs.getString(KEY_UID, ""));
        token.setToken(prefs.getString(KEY_TOKEN, ""));
        token.setExpiresTime(prefs.getLong(KEY_EXPIRES, 0));
        return token;
    }

    public static void save(Context context, Oauth2AccessToken token) {
        writeAccessToken(context, token);
    }

    public static Oauth2AccessToken load(Context context) {
        return readAccessToken(context);
    }
}
