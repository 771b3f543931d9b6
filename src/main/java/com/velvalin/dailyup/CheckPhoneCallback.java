/*
 * Handles the server's answer to the check of whether a phone number is already registered, sent
 * from the register screen. The reply is parsed into an Option. Code 3000 or 3108 opens the
 * code-entry screen with the phone and password. Code 3103 shows a dialog whose buttons are
 * LoginDialogClickListener and ResetInputClickListener, and both read this callback's activity and
 * phone. Repeat sends are limited through RegisterActivity's static countdownThread and
 * countdownValue, which CountdownThread clears when its seconds run out.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 检测手机是否注册回调
 * 
 */
class CheckPhoneCallback extends RequestCallBack<String> {

	/** 注册页面 */
	final RegisterActivity activity;

	/** 输入的手机号码 */
	final String          phone;

	CheckPhoneCallback(RegisterActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		com.lidroid.xutils.util.LogUtils.d("Log_registerCheckPhoneResult:" + responseInfo.result);
		UiUtils.dismissDialogSafely(activity.progressDialog);
		Option optionModel = null;
		try {
			// Any of the three parse exceptions leaves optionModel null, and the null case below
			// shows the generic network toast.
			optionModel = JsonUtils.parseResponse(responseInfo.result, activity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		if (optionModel == null) {
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		} else if (optionModel.getCode() == 3000 || optionModel.getCode() == 3108) {
			// If the thread from an earlier send is still alive, each later success adds one to
			// countdownValue. Once the value passes 2 (the third send within one countdown), only
			// the busy toast is shown and no screen opens.
			if (RegisterActivity.countdownThread != null && RegisterActivity.countdownThread.isAlive()) {
				com.lidroid.xutils.util.LogUtils.d("Log_mTimeThread:" + String.valueOf(RegisterActivity.countdownThread));
				com.lidroid.xutils.util.LogUtils.d("Log_mTimeThread.isAlive():" + RegisterActivity.countdownThread.isAlive());
				RegisterActivity.countdownValue++;
				if (RegisterActivity.countdownValue > 2) {
					UiUtils.showToastResource(activity, R.string.user_is_to_busy);
					return;
				}
			} else {
				// With no live thread, the count restarts at 1 and a new countdown thread starts.
				// The code screen then opens as usual.
				RegisterActivity.countdownValue = 1;
				RegisterActivity.countdownThread = new CountdownThread(this);
				RegisterActivity.countdownThread.start();
			}

			// 启动获取验证码界面
			Intent intent = new Intent(activity, RegisterCodeActivity.class).putExtra("phone", phone)
			                                                                .putExtra("pass", activity.password);
			UiUtils.startActivityWithSlideRight(activity, intent);

		} else if (optionModel.getCode() == 3103) {
			// 该帐号已经注册
			activity.alertDialog = new JytAlertDialog(activity);
			activity.alertDialog.setTitle("该帐号已经注册，是否去登录？");
			// Confirm leads to login with this phone. Cancel clears the password and moves focus
			// back to the user-name field.
			activity.alertDialog.setButton("确定", new LoginDialogClickListener(this));
			activity.alertDialog.setButton2("取消", new ResetInputClickListener(this));
			UiUtils.showDialogSafely(activity.alertDialog);
		} else {
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		com.lidroid.xutils.util.LogUtils.d("register" + error);
		UiUtils.showToastResource(activity, R.string.net_no_reason);
		// On failure the send counter and the countdown thread are left unchanged. Only the toast
		// and the dialog dismissal happen.
		UiUtils.dismissDialogSafely(activity.progressDialog);
	}

}
