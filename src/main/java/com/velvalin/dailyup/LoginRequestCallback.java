/*
 * Handles the login response on the login screen. The progress dialog is dismissed first, then the
 * body is parsed into an option whose code picks the path. Code 3000 saves the user info, may open
 * the main, phone-setting or personal-center screens, posts an enabled event, sets the user id for
 * stats and player config, and finishes the activity. Code 3102 shows a password error dialog, and
 * 3101 offers registration when the user name is a phone number. A null parse result, other codes
 * and HTTP failures show toasts.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;

import com.velvalin.eventbus.StatsTracker;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.dataprovider.UserInfoParser;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.videoplayer.utils.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

class LoginRequestCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> resultInfo) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        com.lidroid.xutils.util.LogUtils.d("Login" + resultInfo.result);
        Option option = null;
        try {
            // Parse exceptions are swallowed, leaving option null so that the first branch treats
            // the response as a failure.
            option = JsonUtils.parseResponse(resultInfo.result, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        }
        if (option == null) {
            UiUtils.showToastResource(activity, R.string.net_no_reason);
            UrlUtils.onEvent((Context) activity, "loginandregister_login_failed");

        } else if (option.getCode() == 3000) {
            try {
                // 保存用户登录信息,成功
                UserInfoParser.saveUserInfo(resultInfo.result, activity);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            }
            com.lidroid.xutils.util.LogUtils.d("log_tomain:" + activity.toMain);
            // Opening main does not end this path; the checks below still run, and the activity
            // finishes at the end.
            if (activity.toMain) {
                UiUtils.startActivityWithSlideRight(activity, new Intent(activity, MainActivity.class));
            }
            // These fields are read from the cache after saveUserInfo above has run.
            String sex = String.valueOf(UserInfoCache.getInstance(activity).getUserInfo().getSex());
            String city = UserInfoCache.getInstance(activity).getUserInfo().getCityName();
            String photo = UserInfoCache.getInstance(activity).getUserInfo().getPhoto();
            com.lidroid.xutils.util.LogUtils.d("log_toBindPhoneOrMyCenter:" + activity.toBindPhoneOrMyCenter);
            // With the flag set, a user lacking both photo and city is sent to phone setup.
            // Otherwise, a user whose sex text is empty or the literal 未知 goes to the personal
            // center.
            if (activity.toBindPhoneOrMyCenter && StringUtils.isEmpty(photo) && StringUtils.isEmpty(city)) {
                UiUtils.startActivityWithSlideRight(activity, new Intent(activity, SetPhoneActivity.class));
            } else {
                if (activity.toBindPhoneOrMyCenter) {
                    if (StringUtils.isEmpty(sex) || sex.equals("未知")) {
                        UiUtils.startActivityWithSlideRight(activity, new Intent(activity, MyPersonalCenterActivity.class));
                    }
                }
            }
            // Posts EnabledHolder(true) to every subscriber of the default bus before the user ids
            // are set below.
            EventBus.getDefault().post(new EnabledHolder(true));
            UrlUtils.onEvent(activity.getApplicationContext(), "loginandregister_login_succeed");
            StatsTracker.getInstance().setUserId(UserInfoCache.getInstance(activity).getUserInfo().getUserId() + "");
            AppConfig.getInstance().setUserId(UserInfoCache.getInstance(activity).getUserInfo().getUserId() + "");
            activity.finish();
        } else if (option.getCode() == 3102) {
            // The builder is shared with the activity, so its message, title and button are set
            // again on each use.
            activity.dialogBuilder.setMessage(activity.getResources().getString(R.string.password_error));
            activity.dialogBuilder.setTitle("提示");
            activity.dialogBuilder.setNegativeButton("确定", new DialogDismissListener(this));
            activity.dialogBuilder.create().show();
        } else if (option.getCode() == 3101) {
            // 提示界面
            if (PhoneUtils.isPhoneNumber(activity.userName)) {
                // A new dialog replaces any earlier one in alertDialog, which the register
                // listeners dismiss through that field.
                activity.alertDialog = new JytAlertDialog(activity);
                activity.alertDialog.setTitle("该帐号尚未注册，是否去注册？");
                activity.alertDialog.setButton("确定",
                        new RegisterConfirmListener(this));
                activity.alertDialog.setButton2("取消",
                        new RegisterCancelListener(this));
                UiUtils.showDialogSafely(activity.alertDialog);
            } else {
                // A user name that is not a phone number gets a toast instead of the register
                // offer.
                UiUtils.showToastResource(activity, R.string.user_not_alive);
            }
        } else {
            UiUtils.showToastResource(activity, R.string.net_no_reason);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On HTTP failure, the progress dialog is also closed first, and the failed login is then
        // reported to analytics.
        UiUtils.dismissDialogSafely(activity.progressDialog);
        UiUtils.showToastResource(activity, R.string.loging_fail);
        UrlUtils.onEvent(activity.getApplicationContext(), "loginandregister_login_failed");
    }
}
