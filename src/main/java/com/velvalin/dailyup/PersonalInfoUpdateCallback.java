/*
 * Applies the result of saving one personal-info field from MyPersonalCenterActivity, where type
 * tells which field was sent. On code 3000 it shows changed_success, writes the user cache to
 * storage and posts an empty ContentHolder. It then updates only the text view and analytics event
 * for that field. Any other code or a network failure shows changed_failed and reports the type to
 * trackFailure.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.event.ResultFlag;
import com.velvalin.dailyup.event.TitleHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 个人信息页面更新结果回调
 */
class PersonalInfoUpdateCallback extends RequestCallBack<String> {
    final MyPersonalCenterActivity activity;
    /**
     * Going by the branches below, 2 is nick name, 3 sex, 4 school, 5 grade and 6 birthday; any
     * other value only saves the cache and posts ContentHolder.
     */
    final int type;

    PersonalInfoUpdateCallback(MyPersonalCenterActivity activity , int type){
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        com.lidroid.xutils.util.LogUtils.d("Log_postUserInforespons:" + responseInfo.result);
        // Parse exceptions are only printed, so a bad body shows no toast and reports no failure.
        Option option;
        try {
            option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
            if (option.getCode() == 3000) {
                UiUtils.showToastResource(activity, R.string.changed_success);
                if(type == 4) {
                    // 将选择的学校名称和 id 写入缓存
                    UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setSchoolName(activity.selectedSchoolName);
                    // selectedSchoolId must be a decimal integer string, since Integer.parseInt
                    // throws on anything else.
                    UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().setSchoolId(Integer.parseInt(activity.selectedSchoolId));
                }
                // The save runs for every successful type, after the school fields are copied in,
                // so the stored cache includes them.
                UserInfoCache.getInstance(activity.getApplicationContext()).saveUserInfo(activity.getApplicationContext());
                EventBus.getDefault().post(new ContentHolder(""));
                if (type == 2) {
                    // Name and sex are shown from the cached user, while birthday comes from the
                    // activity's pendingValue and grade from gradeList at selectedIndex.
                    activity.nameText.setText(UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().getNickName());
                    UrlUtils.onEvent(activity.getApplicationContext(), "personaldata_name_succeed");
                } else if (type == 6) {
                    activity.birthdayText.setText(activity.pendingValue);
                    UrlUtils.onEvent(activity.getApplicationContext(), "personaldata_birthday_succeed");
                } else if (type == 4) {
                    activity.schoolText.setText(UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().getSchoolName());
                    UrlUtils.onEvent(activity.getApplicationContext(), "personaldata_school_succeed");
                    // School and grade changes also post ResultFlag(true, ""); a school change
                    // additionally posts an empty TitleHolder.
                    EventBus.getDefault().post(new TitleHolder(""));
                    EventBus.getDefault().post(new ResultFlag(true, ""));
                } else if (type == 3) {
                    // A sex value of 0 is shown as 男 and any other value as 女.
                    activity.sexText.setText(UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().getSex() == 0 ? "男" : "女");
                    UrlUtils.onEvent(activity.getApplicationContext(), "personaldata_sex_succeed");
                } else if (type == 5) {
                    EventBus.getDefault().post(new ResultFlag(true, ""));
                    activity.classText.setText(activity.gradeList.get(activity.selectedIndex).toString());
                    UrlUtils.onEvent(activity.getApplicationContext(), "personaldata_grade_succeed");
                }
            } else {
                UiUtils.showToastResource(activity, R.string.changed_failed);
                activity.trackFailure(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        //修改失败
        UiUtils.showToastResource(activity, R.string.changed_failed);
        activity.trackFailure(type);
    }
}
