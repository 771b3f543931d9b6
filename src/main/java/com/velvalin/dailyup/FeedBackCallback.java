/*
 * Handles the response to a feedback submission for FeedBackActivity. The progress dialog is
 * dismissed first; then the body is parsed into an Option, and its code picks between finishing
 * the activity with a success toast and showing a failure toast, each also recorded as an
 * analytics event. A network failure only dismisses the dialog and shows the failure toast. UI
 * steps are guarded by an aliveness check because the response may arrive after the activity has
 * gone.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

/**
 *提交意见反馈的回调函数
 */
class FeedBackCallback extends RequestCallBack<String> {
	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity feedBackActivity) {
		this.activity = feedBackActivity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Dismissed before parsing so the dialog closes even when parsing throws and the catch
		// blocks below end the call without any toast.
		UiUtils.dismissDialogSafely(activity.progressDialog);
		try {
			Option option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
			LogUtils.d("log_FeedBackActivity response:"
					+ responseInfo.result);
			if (option == null) {
				if (!UiUtils.isActivityAlive(activity)) {
					return;
				}
				UiUtils.showToastResource(activity,
						R.string.net_no_reason);
				return;
			}
			if (option.getCode() == 3000) {// 返回成功
				if (!UiUtils.isActivityAlive(activity)) {
					return;
				}
				activity.finish();
				UiUtils.showToastResource(activity,
						R.string.comit_sucess);// 成功
				UrlUtils
						.onEvent(activity.getApplicationContext(),
								"feedback_succeed");// 意见反馈提交成功时	
			} else {
				// 意见反馈提交失败时
				if (UiUtils.isActivityAlive(activity)) {
					UiUtils.showToastResource(activity,
							R.string.comit_fail);
				}
				// The failure event is recorded even when the activity is no longer alive, since
				// it only needs the application context.
				UrlUtils.onEvent(activity.getApplicationContext(),
						"feedback_failed");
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
	public void onFailure(HttpException error, String msg) {
		if (!UiUtils.isActivityAlive(activity)) {
			return;
		}
		UiUtils.dismissDialogSafely(activity.progressDialog);
		UiUtils.showToastResource(activity, R.string.comit_fail);
	}
}
