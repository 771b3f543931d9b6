/*
 * On click, asks a guest to log in and loads pay info for a logged-in user, based on the cached
 * login state.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UserInfoCache;

class LoginStateClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginStateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!UserInfoCache.getInstance(activity.context).isLoggedIn())
            activity.showLoginPrompt();
        else
            activity.loadPayInfo();
    }

}
