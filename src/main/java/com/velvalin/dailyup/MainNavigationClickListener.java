/*
 * Routes clicks from the main screen's drawer items. Most entries close the drawer and emit a
 * navigation event through the activity, with an analytics event for study code, wallet and
 * orders.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class MainNavigationClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainNavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        default:
            // Unlisted view ids do nothing.
            return;

        case R.id.text_userName:
        case R.id.imageView_userIamge:
        case R.id.mTV_Shool:
        case R.id.mRela_editShool_main:
        case R.id.layout_login:
            // Name, image, school and login taps all lead to the same profile event.
            activity.drawerLayout.closeDrawers();
            activity.emitNavigationEvent(MainActivity.NAV_PROFILE);
            return;

        // Grade items keep the drawer open and defer to onPersonalCenterClick.
        case R.id.mImg_chooseGrade:
        case R.id.mTV_grade:
            activity.onPersonalCenterClick();
            return;

        case R.id.imageButton_useStudyCode:
        case R.id.textView_useStudyCode:
        case R.id.feed:
            activity.drawerLayout.closeDrawers();
            activity.emitNavigationEvent(MainActivity.NAV_STUDY_CODE);
            UrlUtils.onEvent(activity.getApplicationContext(), "navigation_learnkey_click");
            return;

        // Wallet follows the same close-then-emit order as study code.
        case R.id.mywallet:
        case R.id.imageButton_mainWallet:
            activity.drawerLayout.closeDrawers();
            activity.emitNavigationEvent(MainActivity.NAV_WALLET);
            UrlUtils.onEvent(activity.getApplicationContext(), "navigation_wallet_click");
            return;

        case R.id.myorder:
        case R.id.imageButton_mainOrder:
            // The order red dot is hidden before navigating.
            activity.menuRedDot.setVisibility(View.GONE);
            activity.drawerLayout.closeDrawers();
            activity.emitNavigationEvent(MainActivity.NAV_ORDERS);
            UrlUtils.onEvent(activity.getApplicationContext(), "navigation_order_click");
            return;

        // Settings is the only case that breaks rather than returns, so it alone reaches the code
        // after the switch.
        case R.id.mTv_setting:
            activity.drawerLayout.closeDrawers();
            break;
        }
        // Reached only from the settings case; uses the slide-right transition.
        UiUtils.startActivityWithSlideRight(activity, new Intent(activity,
                SettingActivity.class));
        UrlUtils.onEvent(activity.getApplicationContext(), "navigation_settigs_click");
    }

}
