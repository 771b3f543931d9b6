/*
 * Fills the teacher panel of VideoViewPlayingActivity from a teacher-info reply and records in
 * showTeacherInfo whether it could. A body that fails to parse, an HTTP failure or a label that is
 * not valid JSON sets the flag false. A code 3000 reply sets it true and fills in the name, the
 * video count and the avatar, with fallback text for an empty name or count.
 */
package com.velvalin.dailyup;

import android.text.TextUtils;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TeacherInfoCallback extends RequestCallBack<String> {
	final VideoViewPlayingActivity activity;

	TeacherInfoCallback(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils
				.d("teacher info json:" + responseInfo.result.toString());
		Option option = null;
		try {
			option = JsonUtils.parseResponse(responseInfo.result, activity
					.getApplicationContext());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		if (option == null) {
			activity.showTeacherInfo = false;
			return;
		}
		// Any code other than 3000 leaves showTeacherInfo and the views as they were.
		if (3000 == option.getCode()) {
			try {
				activity.showTeacherInfo = true;
				JSONObject jo = new JSONObject(option.getLabel());
				String tName = JsonUtils.optString(jo, "teacherName");
				if (!StringUtils.isEmpty(tName)) {
					activity.teacherName.setText(tName);
				} else {
					activity.teacherName.setText("暂无姓名");
				}
				String countStr = JsonUtils.optString(jo, "vedioNum");
				if (!StringUtils.isEmpty(countStr)) {
					// Counts longer than three characters, such as "1234", are ellipsized at the
					// end.
					if (countStr.length() > 3) {
						activity.courseNum.setEllipsize(TextUtils.TruncateAt.END);
					}
					activity.courseNum.setText(countStr);
				} else {
					activity.courseNum.setText("0");
				}
				String photo = JsonUtils.optString(jo, "photo");
				// The avatar URL is the returned photo path appended to a fixed base, and it is
				// displayed with default_avatar as the placeholder.
				String headPicUrl = "http://app.example/" + photo;
				ImageUtils.withPlaceholder(activity,
						R.mipmap.default_avatar).display(
						activity.teacherImage, headPicUrl);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showTeacherInfo = false;
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showTeacherInfo = false;
	}
}
