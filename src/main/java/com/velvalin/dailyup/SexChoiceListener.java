/*
 * Stores the picked sex in the cached user info and requests update 3.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UserInfoCache;

class SexChoiceListener
    implements com.velvalin.dailyup.utils.UiUtils.OnItemSelectListener
{
    final MyPersonalCenterActivity activity;

    SexChoiceListener(MyPersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(int i)
    {
        // Index 0 maps to 0 and every other index to 1.
        UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setSex(i == 0 ? 0 : 1);
        activity.updateUserInfo(3);
    }
}
