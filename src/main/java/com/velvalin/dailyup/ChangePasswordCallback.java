/*
 * Handles the server reply to a password change. The body is parsed into an Option, and its code
 * selects a toast and an analytics event. On code 3000, the cached user info is reset and a
 * ChangePasswordExitTask is scheduled 800 ms later on a new Timer; that task sends the user to the
 * login screen and finishes the activity. Parse exceptions are only printed, so such a reply shows
 * no message and reports no event.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Timer;

import org.json.JSONException;

class ChangePasswordCallback extends RequestCallBack<String> {
	
	/**
	 * Package-visible so that ChangePasswordExitTask can reach the activity through this callback.
	 */
	final SetEditPassWordActivity activity;
	
	ChangePasswordCallback(SetEditPassWordActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Option entity = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
			if (entity == null) {
				// Toasts appear only while the activity is alive, but the reportEvent calls below
				// run either way.
				if (UiUtils.isActivityAlive(activity)) {
					UiUtils.showToastResource(activity, R.string.net_no_reason);
				}
			} else if (entity.getCode() == 3101) {
				if (UiUtils.isActivityAlive(activity)) {
					UiUtils.showToastResource(activity, R.string.user_not_alive);
				}
				UrlUtils.reportEvent(activity.getApplicationContext(),
						"safety_changepassword_failed");
			} else if (entity.getCode() == 3102) {
				if (UiUtils.isActivityAlive(activity)) {
					UiUtils.showToastResource(activity,
							R.string.edit_password_error);
				}
				UrlUtils.reportEvent(activity.getApplicationContext(),
						"safety_changepassword_failed");
			} else if (entity.getCode() == 3000) { // 修改密码成功，清空缓存信息
				/**
				 * 清除缓存资料
				 */
				if (UiUtils.isActivityAlive(activity)) {
					UiUtils.showToastResource(activity,
							R.string.changed_success);
					// This reset and the exit task run only while the activity is alive, so a
					// finished activity still reports success but gets no logout redirect.
					UserInfoCache.getInstance(activity).resetUserInfoKeepingFields(activity);
					Timer timer = new Timer(); 
					// The exit task runs once, 800 ms later, on the Timer's own background thread
					// rather than the UI thread.
					timer.schedule(new ChangePasswordExitTask(this), 800);
				}
				UrlUtils.reportEvent(activity.getApplicationContext(),
						"safety_changepassword_succeed");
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
	public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
		// Logs the failure message, then toasts and reports a failed change, in the same way as
		// codes 3101 and 3102.
		com.lidroid.xutils.util.LogUtils.d(msg);
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		}
		UrlUtils.reportEvent(activity.getApplicationContext(),
				"safety_changepassword_failed");
	}

}
