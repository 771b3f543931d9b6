/*
 * Receives the teacher course response for TeacherCourseShowActivity and switches the page between
 * content and error states. On success the loading and empty views are hidden, the body is parsed,
 * and only code 3000 passes the label to activity.parseTeacherInfo. On an HTTP failure the
 * no-network image, text and retry control are shown, the subscribe controls are hidden and the
 * loading animation is stopped.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class CourseInfoCallback extends RequestCallBack<String> {
	CourseInfoCallback(TeacherCourseShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Both views are hidden before parsing, so a body that fails to parse or carries another
		// code leaves neither of them shown.
		activity.multiStateView.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.GONE);
		com.lidroid.xutils.util.LogUtils.i((new StringBuilder()).append("教师相关信息:")
				.append(responseInfo.result.toString()).toString());
		Option option = null;
		try {
			option = JsonUtils.parseResponse(responseInfo.result,
					activity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		// option stays null when any of the three parse exceptions was caught, which skips
		// parseTeacherInfo.
		if (option != null && option.getCode() == 3000) {
			try {
				// Any exception from parseTeacherInfo is caught and printed, so a malformed label
				// does not escape the callback.
				activity.parseTeacherInfo(option.getLabel());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
		activity.multiStateView.setVisibility(View.GONE);
		activity.statusImage.setBackgroundResource(R.mipmap.icon_no_net);
		activity.emptyText.setText(activity.getString(R.string.net_content_fail));
		activity.retryText.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.emptyText.setVisibility(View.VISIBLE);
		activity.subscribeButton.setVisibility(View.GONE);
		activity.subscribeCountText.setVisibility(View.GONE);
		// stop is called only while the animation is running.
		if (activity.loadingAnim.isRunning()) {
			activity.loadingAnim.stop();
		}
	}

	final TeacherCourseShowActivity activity;
}
