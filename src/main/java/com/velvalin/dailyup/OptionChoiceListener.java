/*
 * Records a grade picked on the personal center screen in the cached user info, keeps its index,
 * then requests update 5.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UserInfoCache;

class OptionChoiceListener
    implements com.velvalin.dailyup.utils.UiUtils.OnItemSelectListener
{
    final MyPersonalCenterActivity activity;

    OptionChoiceListener(MyPersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(int i)
    {
        // gradeValues and gradeList must share indexing, or the stored id and name would disagree.
        UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setGradeId(activity.gradeValues[i]);
        UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setGradeName(activity.gradeList.get(i).toString());
        activity.selectedIndex = i;
        activity.updateUserInfo(5);
    }
}
