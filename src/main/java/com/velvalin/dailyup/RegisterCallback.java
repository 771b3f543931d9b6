/*
 * Handles the reply to the final registration submit from the code-entry screen. Replies that
 * arrive once the activity is no longer alive are dropped. On code 3000 it saves the user info
 * from the raw reply, posts three EventBus events, opens the personal centre and finishes. Codes
 * 3106, 3105 and 3103 each show their own toast. A null parse or any other code shows the network
 * toast and records a register-failed event through UrlUtils.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;

import com.velvalin.dailyup.dataprovider.UserInfoParser;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.RemarkHolder;
import com.velvalin.dailyup.event.UrlHolder;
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
 * 提交注册请求回调
 * 
 */
class RegisterCallback extends RequestCallBack<String> {

	/** 注册页面 */
	final RegisterCodeActivity activity;

	RegisterCallback(RegisterCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The alive check covers the dialog dismissal and every later UI call, so a destroyed
		// screen is never touched.
		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.dismissDialogSafely(activity.progressDialog);
			com.lidroid.xutils.util.LogUtils.d("log_registerResult:" + responseInfo.result);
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
			if (optionModel == null) {
				UiUtils.showToastResource(activity, R.string.net_no_reason);
				UrlUtils.recordEvent((Context) activity, "loginandregister_register_failed");
			} else if (optionModel.getCode() == 3000) {
				// The same raw result is parsed again to store the user info. A failure here is
				// only logged, and the success flow continues regardless.
				try {
					// 解析json
					UserInfoParser.saveUserInfo(responseInfo.result, activity);
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (NetworkException e) {
					e.printStackTrace();
				} catch (DataParseException e) {
					e.printStackTrace();
				}
				// The events are posted before the next screen opens: an empty remark, enabled set
				// to true, and the string hasDiscount.
				de.greenrobot.event.EventBus.getDefault().post(new RemarkHolder(""));
				de.greenrobot.event.EventBus.getDefault().post(new EnabledHolder(true));
				de.greenrobot.event.EventBus.getDefault().post(new UrlHolder("hasDiscount"));
				Intent intent = new Intent(activity, MyPersonalCenterActivity.class);
				UiUtils.startActivityWithSlideRight(activity, intent);
				UiUtils.showToastText(activity, "注册成功");
				UrlUtils.recordEvent((Context) activity, "loginandregister_register_succeed");
				// Finishing takes the code screen off the back stack, so pressing back from the
				// personal centre does not return to registration.
				activity.finish();
			} else if (optionModel.getCode() == 3106) {
				UiUtils.showToastResource(activity, R.string.code_error);

			} else if (optionModel.getCode() == 3105) {
				UiUtils.showToastResource(activity, R.string.code_long_time);
			} else if (optionModel.getCode() == 3103) {
				UiUtils.showToastResource(activity, R.string.register_isreg);
			} else if (optionModel.getCode() == 3106) {
				UiUtils.showToastResource(activity, R.string.code_error);
			} else {
				UiUtils.showToastResource(activity, R.string.net_no_reason);
				UrlUtils.recordEvent((Context) activity, "loginandregister_register_failed");
			}

		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		com.lidroid.xutils.util.LogUtils.d("register" + error);
		// Unlike onSuccess, this path has no alive check and no toast. It only dismisses the
		// progress dialog and records the failed event.
		UiUtils.dismissDialogSafely(activity.progressDialog);
		UrlUtils.recordEvent((Context) activity, "loginandregister_register_failed");
	}

}
