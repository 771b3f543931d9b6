/*
 * Keeps one User in memory for the whole process and persists it in a SnappyDB database named
 * "user" under the key "userinfo". The constructor loads that record once. Callers then read and
 * change the same User through getUserInfo or getUser, and nothing reaches storage until
 * saveUserInfo, save or saveUser runs. resetUserInfoKeepingFields deletes the stored record and
 * writes back a fresh User that keeps only the grade and city fields.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.dailyup.model.User;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

public class UserInfoCache {

    /**
     * This is created on the first getInstance call with the application context; the context
     * passed on later calls is not used.
     */
    private static UserInfoCache instance = null;
    private User userInfo;

    private UserInfoCache(Context context) {
        DB snappyDB = null;
        try {
            synchronized (this) {
                snappyDB = DBFactory.open(context.getApplicationContext(), "user");
            }
            if (snappyDB.exists("userinfo")) {
                userInfo = snappyDB.getObject("userinfo", User.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            if (snappyDB != null) {
                try {
                    snappyDB.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing key or any SnappydbException leaves userInfo unset, so this fallback means
        // getUserInfo never returns null.
        if (userInfo == null) {
            userInfo = new User();
        }
    }

    public static UserInfoCache getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoCache(context.getApplicationContext());
        }
        return instance;
    }

    public User getUserInfo() {
        return userInfo;
    }

    /**
     * An empty or null auth key counts as logged out, and any non-empty value counts as logged in.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(userInfo.getAuthorkey());
    }

    /**
     * The info is complete when at least one of phone or email is non-blank; if both are blank,
     * this returns false.
     */
    public boolean isInfoComplete() {
        if (StringUtils.isBlank(userInfo.getPhone()) && StringUtils.isBlank(userInfo.getEmail())) {
            return false;
        } else {
            return true;
        }
    }

    public synchronized void saveUserInfo(Context context) {
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(context.getApplicationContext(), "user");
            snappyDB.put("userinfo", userInfo);
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            if (snappyDB != null) {
                try {
                    snappyDB.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If opening the database or deleting the record fails, this returns false and keeps the old
     * userInfo, because the replacement happens only after del succeeds.
     */
    private synchronized boolean clearUserInfo(Context context) {
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(context.getApplicationContext(), "user");
            snappyDB.del("userinfo");
            userInfo = new User();
        } catch (SnappydbException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (snappyDB != null) {
                try {
                    snappyDB.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * The five fields are read first because clearUserInfo replaces userInfo. Its result is
     * ignored and userInfo is rebuilt anyway. Afterwards the saved record holds only city, city
     * name, grade, grade id and parent city id.
     */
    public synchronized void resetUserInfoKeepingFields(Context context) {
        String gradeName = userInfo.getGrade();
        int grade = userInfo.getGradeId();
        String cityName = userInfo.getCityName();
        int cityId = userInfo.getCity();
        int provinceId = userInfo.getCityParentId();
        clearUserInfo(context);
        userInfo = new User();
        userInfo.setCity(cityId);
        userInfo.setCityName(cityName);
        userInfo.setGrade(gradeName);
        userInfo.setGradeId(grade);
        userInfo.setCityParentId(provinceId);
        saveUserInfo(context);
    }

    /*
     * Names the screens (and the older UserManager) use for the members above.
     */

    public User getUser() {
        return userInfo;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** Whether the user has a phone number (bound to the account). */
    public boolean isPhoneBound() {
        return !StringUtils.isBlank(userInfo.getPhone());
    }

    public boolean isBindPhone() {
        return isPhoneBound();
    }

    public void save(Context context) {
        saveUserInfo(context);
    }

    public void saveUser(Context context) {
        saveUserInfo(context);
    }
}
