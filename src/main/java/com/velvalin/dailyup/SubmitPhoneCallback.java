/*
 * Handles the reply to submitting a phone number. On both success and failure, the progress dialog
 * is dismissed and canSend is set true before anything else. The parsed Option's code picks a
 * toast, or for 3000 and 3108 opens SetPhoneVerifyActivity with the number as the "phone" extra. A
 * null result or any parse exception shows the generic network toast.
 */
package com.velvalin.dailyup;

import android.content.Intent;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class SubmitPhoneCallback extends RequestCallBack<String> {
	
	private final SetPhoneActivity activity;
	
	SubmitPhoneCallback(SetPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UiUtils.dismissDialogSafely(activity.progressDialog);
		// Reset before parsing, so a thrown parse exception still leaves sending enabled.
		activity.canSend = true;
		com.lidroid.xutils.util.LogUtils
				.d("Log_submitPhoneNum_Result:" + responseInfo.result);
		try {
			Option entity = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
			if (entity == null) {
				// Unlike the 3107 branch, this toast and the 3103 one are shown without checking
				// whether the activity is alive.
				UiUtils.showToastResource(activity, R.string.net_no_reason);
			} else if (entity.getCode() == 3107) {
				if (UiUtils.isActivityAlive(activity)){
					UiUtils.showToastResource(activity, R.string.comit_fail);
				}
			} else if (entity.getCode() == 3103) {
				UiUtils.showToastResource(activity, R.string.code_phone_used2);
			} else if (entity.getCode() == 3000 || entity.getCode() == 3108) {
				Intent it = new Intent();
				it.setClass(activity, SetPhoneVerifyActivity.class);
				it.putExtra("phone", activity.phone);
				UiUtils.startActivityWithSlideRight(activity, it);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		} catch (DataParseException e) {
			e.printStackTrace();
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		} catch (NetworkException e) {
			e.printStackTrace();
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
		UiUtils.dismissDialogSafely(activity.progressDialog);
		com.lidroid.xutils.util.LogUtils.d(msg);
		activity.canSend = true;
		// A network failure shows the same submit-failed toast as code 3107.
		if (UiUtils.isActivityAlive(activity)){
			UiUtils.showToastResource(activity, R.string.comit_fail);
		}
	}

}
