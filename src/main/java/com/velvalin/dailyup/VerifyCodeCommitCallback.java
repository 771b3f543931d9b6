/*
 * Handles the reply to submitting a verification code on ForgetVerifyCodeActivity. Code 3000 opens
 * ResetPassWordActivity with the phone number, clears the code field and asks the timer binder to
 * stop if it is done. The other listed codes each map to a toast, and unlisted codes get
 * comit_fail. Parse errors are caught and leave option null, which is also reported as comit_fail.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

/**
 * 提交验证码的回调函数
 */
class VerifyCodeCommitCallback extends RequestCallBack<String> {
	final ForgetVerifyCodeActivity activity;

	VerifyCodeCommitCallback(ForgetVerifyCodeActivity forgetVerifyCodeActivity) {
		activity = forgetVerifyCodeActivity;
	}

	@Override
	public void onLoading(long count, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("netCommitVerifyCode:" + responseInfo.result);
		// Dismissed before parsing so the dialog closes whatever the outcome.
		UiUtils.dismissDialogSafely(activity.progressDialog);
		Option option = null;
		try {
			option = JsonUtils.parseResponse(responseInfo.result,
					activity.getApplicationContext());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		if (option == null) {
			UiUtils.showToastResource(activity, R.string.comit_fail);
		} else if (UiUtils.isActivityAlive(activity)) {
			if (option.getCode() == 3000) {
				Intent intent = new Intent(activity, ResetPassWordActivity.class);
				intent.putExtra("phone", activity.phone);
				UiUtils.startActivityWithSlideRight(activity, intent);
				activity.codeEdit.setText("");
				// timerBinder is dereferenced here, so it must already have been set by the
				// service connection before a successful reply arrives.
				activity.timerBinder.stopTimerIfDone();
			} else if (option.getCode() == 3101) {
				UiUtils.showToastResource(activity, R.string.user_not_alive);
			} else if (option.getCode() == 3105) {
				// 3105 and 3106 share code_error, 3107 uses code_fail, and 3108 uses
				// dont_appraise_again.
				UiUtils.showToastResource(activity, R.string.code_error);
			} else if (option.getCode() == 3106) {
				UiUtils.showToastResource(activity, R.string.code_error);
			} else if (option.getCode() == 3107) {
				UiUtils.showToastResource(activity, R.string.code_fail);
			} else if (option.getCode() == 3108) {
				UiUtils.showToastResource(activity, R.string.dont_appraise_again);
			} else {
				UiUtils.showToastResource(activity, R.string.comit_fail);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UiUtils.dismissDialogSafely(activity.progressDialog);
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.showToastResource(activity, R.string.comit_fail);
		}
	}
}
