/*
 * Handles the reply to a paid-status check for one course video. On code 3000, the label JSON's
 * pay field decides between playing the RecordInfo directly and asking for watch permission; any
 * other code shows the net_no_reason toast. The order passed in at construction is the one that
 * flows into playVideo or requestWatchPermission. Both callbacks first check that the activity's
 * context is alive and then dismiss the progress dialog.
 */
package com.velvalin.dailyup;

import android.app.Activity;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于检查视频是否已付费的回调类
 * 
 */
class PayRequestCallback extends RequestCallBack<String> {
	final ExcellentCourseDetailsWebViewActivity activity;
	final RecordInfo order;

	PayRequestCallback(
			ExcellentCourseDetailsWebViewActivity excellentCourseDetailsWebViewActivity,
			RecordInfo info) {
		activity = excellentCourseDetailsWebViewActivity;
		order = info;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (!UiUtils.isActivityAlive((Activity) activity.context)) {
			return;
		}
		UiUtils.dismissDialogSafely(activity.progressDialog);
		JSONObject object;
		Option option;
		try {
			option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
			if (option.getCode() == 3000) {
				// The label may be missing or the literal text "null"; in both cases the method
				// returns without a toast.
				if (option.getLabel() == null
						|| option.getLabel().equals("null")) {
					return;
				}
				object = new JSONObject(option.getLabel());
				// A pay value of 1 marks the order as downloaded before it is played; any other
				// value goes to requestWatchPermission.
				int is_pay = JsonUtils.optInt(object, "pay");
				if (1 == is_pay) {
					order.setDownloaded(true);
					activity.playVideo(order);
				} else {
					activity.requestWatchPermission(order);
				}
			} else if (option.getCode() == 3201) {
				UiUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.net_no_reason);
			} else if (option.getCode() == 3202) {
				UiUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.net_no_reason);
			} else {
				UiUtils.showToastResource(
						activity.getApplicationContext(),
						R.string.net_no_reason);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (!UiUtils.isActivityAlive((Activity) activity.context)) {
			return;
		}
		UiUtils.dismissDialogSafely(activity.progressDialog);
	}
}
