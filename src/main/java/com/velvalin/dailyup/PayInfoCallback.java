/*
 * Handles the pay info request for the main screen: parses the reply into a teacher list and shows
 * either that list or a no-teacher hint.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * Both outcomes set payInfoAnswered, which stops MainPollTimerTask from posting further errors.
 */
class PayInfoCallback extends RequestCallBack<Object> {
    final MainActivity activity;

    PayInfoCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onFailure(HttpException c1, String s) {
        // A failure shows the network error and leaves the list views as they were.
        activity.payInfoAnswered = true;
        activity.showNetworkError();
    }

    @Override
    public void onSuccess(ResponseInfo<Object> e1) {
        activity.payInfoAnswered = true;
        try {
            try {
                // The old list is emptied first, so a parse error below leaves an empty list
                // rather than stale teachers.
                if (activity.teacherList != null)
                    activity.teacherList.clear();
                com.lidroid.xutils.util.LogUtils.d("Log_getPayInfo_Result:" + e1.result);
                // Network, data and JSON errors each show the network error, then still fall
                // through to the check below.
                activity.teacherList = activity.parseTeacherList(e1.result.toString());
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
        // After a parse error the list is empty or null, so that case also ends in the no-teacher
        // hint.
        if (activity.teacherList == null || activity.teacherList.size() == 0) {
            activity.showNoTeacherHint();
        } else {
            activity.showTeacherList(activity.teacherList);
            activity.menuHintLayout.setVisibility(View.GONE);
            activity.orderInfoLayout.setVisibility(View.VISIBLE);
        }
    }

}
