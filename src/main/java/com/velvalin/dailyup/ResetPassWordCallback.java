/*
 * Handles the reply to a password change request. Code 3000 shows a success toast, posts a
 * PayStatusEvent(1, 1) on the default EventBus, records a success event and finishes the screen. A
 * null parse result or any other code shows the failure toast and records a failed event.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 修改密码
 * 
 */
class ResetPassWordCallback extends RequestCallBack<String> {

	final ResetPassWordActivity activity;

	ResetPassWordCallback(ResetPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A reply that arrives after the screen is no longer alive is ignored entirely, and no
		// event is recorded for it.
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.dismissDialogSafely(activity.progressDialog);
			Option optionModel = null;
			try {
				// The parser receives the application context rather than the activity.
				optionModel = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			if (optionModel == null) {
				UiUtils.showToastResource(activity, R.string.change_password_fail);
				UrlUtils.recordEvent(activity.getApplicationContext(), "retrievepassword_failed");
			} else if (optionModel.getCode() == 3000) {
				UiUtils.showToastText(activity, activity.getResources().getString(R.string.change_password_sucess));
				de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(1, 1));
				UrlUtils.recordEvent(activity.getApplicationContext(), "retrievepassword_succeed");
				activity.finish();
			} else {
				UiUtils.showToastResource(activity, R.string.change_password_fail);
				UrlUtils.recordEvent(activity.getApplicationContext(), "retrievepassword_failed");

			}
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		// Only the UI steps are guarded here. The failed event is still recorded when the screen
		// is gone, using the application context.
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.dismissDialogSafely(activity.progressDialog);
			UiUtils.showToastResource(activity, R.string.change_password_fail);
		}
		UrlUtils.recordEvent(activity.getApplicationContext(), "retrievepassword_failed");
	}

}
