/*
 * Builds the service URLs by joining a base address with a fixed path, and holds no state; each
 * call returns a new string. The order and viewing-right URLs hang off ApiUrls.APP_TTXS_URL, and
 * the class URLs hang off ApiUrls.BASE_URL plus user/base/.
 */
package com.velvalin.dailyup.utils;

/**
 * URLs of the class and viewing-right services. Callers append their query parameters directly
 * ("tcId=...", "grade=...", "&teacherId=..."), so each URL ends with its query separator.
 */
public class ApiConfig {

    private static final String BASE_URL = ApiUrls.APP_TTXS_URL;
    private static final String USER_BASE_URL = ApiUrls.BASE_URL + "user/base/";

    /** Whether the user may watch a teacher's videos free: {rightToWatchVideo}. */
    public static String getCheckFreeUrl() {
        return BASE_URL + "order/checkFreeWatch.do?";
    }

    /** Same check as getCheckFreeUrl, used by CheckVideoFreeUtils. */
    public static String getFreeWatchCheckUrl() {
        // Built separately from getCheckFreeUrl, so a change to one URL does not change the other.
        return BASE_URL + "order/checkFreeWatch.do?";
    }

    /** Subscription relationship to a teacher: {rightToWatchVideo, rightExpireDate}. */
    public static String getSubscribeRelationshipUrl() {
        return BASE_URL + "order/getSubscribeRelationship.do?";
    }

    /** Join a training class by the scanned tcId (POST). */
    public static String getJoinClassUrl() {
        return USER_BASE_URL + "trainingclass/joinClass.do?";
    }

    /** Classes the user has joined, by grade and city, paged. */
    public static String getMyClassUrl() {
        return USER_BASE_URL + "trainingclass/getMyClassList.do?";
    }
}
