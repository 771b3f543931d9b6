/*
 * Handles the reply to a request for a new verification code. On code 3000 it makes sure a
 * countdown runs: if no binder exists yet, it binds the timer service and lets
 * GetCodeServiceConnection decide; otherwise it resets a running timer or starts a stopped one.
 * After that it clears the code field and disables the resend text. Any other result, including a
 * parse failure, shows code_fail.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

/**
 * 获取验证码请求的回调函数
 * 
 */
class VerifyCodeSendCallback extends RequestCallBack<String> {
	final ForgetVerifyCodeActivity activity;

	VerifyCodeSendCallback(ForgetVerifyCodeActivity forgetVerifyCodeActivity) {
		activity = forgetVerifyCodeActivity;
	}

	@Override
	public void onLoading(long count, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UiUtils.dismissDialogSafely(activity.progressDialog);
		Option option = null;
		try {
			option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		if (option == null) {
			UiUtils.showToastResource(activity, R.string.code_fail);
		} else if (option.getCode() == 3000) {
			// 计时器未绑定时先绑定服务，否则重置或启动计时
			if (activity.timerBinder == null) {
				activity.bindTimerService();
			} else if (activity.timerBinder.isRunning()) {
				activity.timerBinder.resetTime(2);
			} else {
				activity.timerBinder.startTimer();
			}
			activity.codeEdit.setText("");
			// Disabled at once so the resend text cannot be tapped again before the first
			// countdown message arrives.
			activity.timeText.setEnabled(false);
		} else {
			UiUtils.showToastResource(activity, R.string.code_fail);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UiUtils.dismissDialogSafely(activity.progressDialog);
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.showToastResource(activity, R.string.code_fail);
		}
	}
}
