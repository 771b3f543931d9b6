/*
 * Handles the server reply after a logged-in user changes grade. A code of 3000 persists the
 * cached user info, posts a ResultFlag on the default EventBus and shows the new grade name; any
 * other code, or a transport failure, shows a failure toast and records a failed event. The grade
 * name comes from gradeNames at selectedGradeIndex, which GradeSelectListener sets just before
 * calling changeGrade, so that index must still hold when this reply arrives.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.ResultFlag;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class GradeChangeCallback extends RequestCallBack<String> {
    final MainActivity activity;

    GradeChangeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
        UiUtils.showToastResource(activity, R.string.changed_failed);
        UrlUtils.onEvent(activity.getApplicationContext(), "personaldata_grade_failed");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder()).append("Log_changeGradeForNetReturn:")
                .append(responseInfo.result).toString());
        try {
            if (JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext())
                    .getCode() == 3000) {
                // Saves the cached user info as it stands; GradeSelectListener wrote the new grade
                // id and name into it before requesting the change.
                UserInfoCache.getInstance(
                        activity.getApplicationContext()).saveUserInfo(
                        activity.getApplicationContext());
                EventBus.getDefault()
                        .post(new ResultFlag(true, ""));
                activity.gradeView.setText(((String) activity.gradeNames
                        .get(
                        activity.selectedGradeIndex))
                        .toString());
                UrlUtils.onEvent(activity.getApplicationContext(),
                        "personaldata_grade_succeed");
                return;
            }
            UiUtils.showToastResource(activity, R.string.changed_failed);
            UrlUtils.onEvent(activity.getApplicationContext(),
                    "personaldata_grade_failed");
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

}
