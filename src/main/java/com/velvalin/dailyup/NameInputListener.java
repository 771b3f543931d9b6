/*
 * Validates a name typed into a text input dialog and, if accepted, stores it in the cached user
 * info and asks the activity for update 2.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;

class NameInputListener
    implements com.velvalin.dailyup.utils.UiUtils.OnTextInputListener
{
    final MyPersonalCenterActivity activity;

    NameInputListener(MyPersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    public void onTextEntered(String s)
    {
        // Blank or whitespace-only input is rejected before the character check.
        if(s.trim().length() == 0)
            UiUtils.showToastResource(activity, R.string.name_donot_empty);
        else
        if(!PhoneUtils.isChinese((CharSequence) s.toString().trim()))
        {
            UiUtils.showToastResource(activity, R.string.only_chinese);
        } else
        {
            // The checks use the trimmed text, but the untrimmed input is stored.
            UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setName(s);
            activity.updateUserInfo(2);
        }
    }
}
