/*
 * Handles the server reply to a password-reset request on ForgetPassWordActivity. Parse errors are
 * caught and leave option null, which gets the same code_fail toast as an unrecognised code. Codes
 * 3000 and 3108 both move on through goToVerifyCode, and 3101 shows the user_not_alive message.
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
 * 忘记密码页面请求的回调函数
 */
class ForgetPassWordCallback extends RequestCallBack<String> {
	final ForgetPassWordActivity activity;

	ForgetPassWordCallback(ForgetPassWordActivity forgetPassWordActivity) {
		activity = forgetPassWordActivity;
	}


	@Override
	public void onLoading(long count, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UiUtils.dismissDialogSafely(activity.progressDialog);
		// Starts as null so any of the three parse exceptions below falls into the option == null
		// branch instead of ending the method.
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
			if (UiUtils.isActivityAlive(activity)) {
				UiUtils.showToastResource(activity, R.string.code_fail);
			}
		} else {
			// Either code leads forward to verification; every other code apart from 3101,
			// including unexpected ones, ends in code_fail.
			if (option.getCode() == 3000 || option.getCode() == 3108) {
				activity.goToVerifyCode();
			} else if (option.getCode() == 3101) {
				UiUtils.showToastResource(activity, R.string.user_not_alive);
			} else {
				if (UiUtils.isActivityAlive(activity)) {
					UiUtils.showToastResource(activity, R.string.code_fail);
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.dismissDialogSafely(activity.progressDialog);
			UiUtils.showToastResource(activity, R.string.code_fail);
		}
	}
}
