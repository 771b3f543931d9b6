/*
 * Maps the cached user's grade id to an education-stage code by range. For example, grade id 5
 * falls in 4-7 and gives 1, while 0 or 8 gives 0.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;

/**
 * Facts derived from the logged-in user's profile.
 */
public class UserInfoUtils {

    /** Education stage of the user's grade: 2 senior (grade ids 1-3), 1 junior (4-7), 0 unknown. */
    public static int getEducation(Context context) {
        int gradeId = UserInfoCache.getInstance(context).getUserInfo().getGradeId();
        if (gradeId >= 1 && gradeId <= 3) {
            return 2;
        } else if (gradeId >= 4 && gradeId <= 7) {
            return 1;
        }
        return 0;
    }
}
