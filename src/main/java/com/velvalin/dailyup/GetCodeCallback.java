/*
 * Handles the reply to a request for a new verification code on the code-entry screen. On code
 * 3000 or 3108 it restarts the resend countdown. It uses startCodeService when no binder is bound
 * yet, and the bound timer otherwise. It then clears the input, disables the resend label and
 * shows a success toast.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 收到获取验证码回调
 * 
 */
class GetCodeCallback extends RequestCallBack<String> {

	final RegisterCodeActivity activity;

	GetCodeCallback(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		com.lidroid.xutils.util.LogUtils.d("log_register_getCodeReturn:" + responseInfo.result);
		UiUtils.dismissDialogSafely(activity.progressDialog);
		Option optionModel = null;
		try {
			optionModel = JsonUtils.parseResponse(responseInfo.result, activity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		// A null result from a failed parse shows nothing at all. Any code other than 3000 or 3108
		// gets the code-failure toast.
		if (optionModel != null) {
			if (optionModel.getCode() == 3000 || optionModel.getCode() == 3108) {

				if (activity.timerBinder == null) {
					activity.startCodeService();
				} else {

					// A countdown that is already running is reset to its full length instead of
					// being started a second time.
					if (activity.timerBinder.isRunning()) {

						activity.timerBinder.resetTime(1);
					} else {
						activity.timerBinder.startTimer();

					}
				}

				// Clearing the field leaves it empty for the newly sent code.
				activity.codeInput.setText("");
				activity.sessionText.setEnabled(false);
				UiUtils.showToastResource(activity, R.string.code_sucess);
			} else {
				UiUtils.showToastResource(activity, R.string.code_fail);
			}
		}

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		com.lidroid.xutils.util.LogUtils.d("register" + error);
		// Failure only dismisses the progress dialog and shows a toast. The countdown is left as
		// it was.
		UiUtils.dismissDialogSafely(activity.progressDialog);
		UiUtils.showToastResource(activity, R.string.net_no_reason);
	}
}
