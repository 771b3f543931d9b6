package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

import org.json.JSONException;

/**
 * Both outcomes set payInfoPending, which stops MainPollTimerTask from posting further errors.
 */
class PayInfoCallback extends d<Object> {
    final MainActivity activity;

    PayInfoCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void a(c c1, String s) {
        activity.payInfoPending = true;
        activity.showNetworkError();
    }

    @Override
    public void a(e<Object> e1) {
        activity.payInfoPending = true;
        try {
            try {
                // The old list is cleared first; if parsing then throws, teacherList stays empty
                // and the hint below is shown.
                if (activity.teacherList != null)
                    activity.teacherList.clear();
                com.lidroid.xutils.util.d.a("Log_getPayInfo_Result:" + e1.a);
                activity.teacherList = activity.parseTeacherList(e1.a.toString());
            } catch (NetworkException networkexception1) {
                networkexception1.printStackTrace();
                activity.showNetworkError();
            } catch (DataParseException dataparseexception) {
                dataparseexception.printStackTrace();
                activity.showNetworkError();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            activity.showNetworkError();
        }
        // Null or empty, including after any parse failure, shows the no-teacher hint instead of
        // the list.
        if (activity.teacherList == null || activity.teacherList.size() == 0) {
            activity.showNoTeacherHint();
        } else {
            activity.showTeacherList(activity.teacherList);
            activity.menuHintLayout.setVisibility(View.GONE);
            activity.orderInfoLayout.setVisibility(View.VISIBLE);
        }
    }

}
