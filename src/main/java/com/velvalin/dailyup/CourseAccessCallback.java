/*
 * Handles the server reply to a course access check for one video. It closes the progress dialog,
 * parses the reply, and on code 3000 reads a boolean code from the label JSON to decide between
 * playing the video and showing the subscribe dialog. Other codes show a generic network toast.
 * Parse errors are only logged, and a failed request just closes the dialog.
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

class CourseAccessCallback extends RequestCallBack<String> {
		
		final ExcellentCourseDetailsWebViewActivity activity;
		final RecordInfo videoInfo;
		
		CourseAccessCallback(ExcellentCourseDetailsWebViewActivity activity, RecordInfo videoInfo) {
			this.activity = activity;
			this.videoInfo = videoInfo;
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			// Replies can arrive after the screen has closed, so all UI work is skipped unless the
			// activity behind context is still alive.
			if (UiUtils.isActivityAlive((Activity)activity.context)) {
				//如果有进度条 让进度条消失
				if (UiUtils.isActivityAlive((Activity)activity.context)) {
					UiUtils.dismissDialogSafely(activity.progressDialog);
					try {
						Option option = JsonUtils.parseResponse(response.result, activity.getApplicationContext());
						if (option.getCode() == 3000) {
							// A missing label, or the literal text "null", ends handling silently.
							// The dialog is already closed and no toast is shown.
							if (option.getLabel() == null || option.getLabel().equals("null")) {
								return;
							}
							JSONObject jSon = new JSONObject(option.getLabel());
							// A label without a code key is also ignored, because getBoolean would
							// otherwise throw.
							if (!jSon.has("code")) {
								return;
							}
							// true plays the video straight away, while false routes the same
							// RecordInfo to the subscription prompt.
							boolean type = jSon.getBoolean("code");
							if (type) {
								//订阅了老师
								activity.playVideo(videoInfo);
							} else {
								//没有订阅老师
								//弹出信息提醒
								activity.showSubscribeDialog(videoInfo);
							}
						} else if (option.getCode() == 3201){
							UiUtils.showToastResource(activity.getApplicationContext(), R.string.net_no_reason);
						} else if (option.getCode() == 3202){
							UiUtils.showToastResource(activity.getApplicationContext(), R.string.net_no_reason);
						} else {
							UiUtils.showToastResource(activity.getApplicationContext(), R.string.net_no_reason);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (DataParseException e) {
						e.printStackTrace();
					} catch (NetworkException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (UiUtils.isActivityAlive((Activity)activity.context)) {
				//如果有进度条 让进度条消失
				UiUtils.dismissDialogSafely(activity.progressDialog);
			}
		}

	}
