/*
 * Answers whether a video may play from the shared user-info cache's login flag alone. The context
 * given at construction is the only state kept, and canWatch reads the cache fresh on every call.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;

/**
 * Playback check of a teacher's video in a web page: for a logged-in user the subscription is
 * asked for first (canWatch true), otherwise the free-viewing check is used. The teacher id, name
 * and subject of the video are taken but not needed for that.
 */
public class VideoPlayHelper {

    private final Context context;

    public VideoPlayHelper(Context context, String teacherId, String teacherName, String subject) {
        this.context = context;
    }

    public boolean canWatch() {
        return UserInfoCache.getInstance(context).isLoggedIn();
    }
}
