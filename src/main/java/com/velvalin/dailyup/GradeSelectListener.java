/*
 * Applies a grade picked from a list: the id and name at the same index go into the cached user
 * info. A guest gets the change saved and shown at once; a logged-in user gets it sent through
 * changeGrade, with the index kept for the reply.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.ResultFlag;
import com.velvalin.dailyup.utils.UserInfoCache;

class GradeSelectListener
    implements com.velvalin.dailyup.utils.UiUtils.OnItemSelectListener
{
    final MainActivity activity;

    GradeSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(int i)
    {
        // gradeIds and gradeNames must line up index for index.
        UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setGradeId(activity.gradeIds[i]);
        UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setGradeName(activity.gradeNames.get(i).toString());
        if(!UserInfoCache.getInstance(activity.getApplicationContext()).isLoggedIn())
        {
            UserInfoCache.getInstance(activity.getApplicationContext()).saveUserInfo(activity.getApplicationContext());
            EventBus.getDefault().post(new ResultFlag(true, ""));
            activity.gradeView.setText(activity.gradeNames.get(i).toString());
        } else
        {
            activity.selectedGradeIndex = i;
            activity.changeGrade();
        }
    }
}
