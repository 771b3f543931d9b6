/*
 * Handles the reply to a praise request from VideoViewPlayingActivity. For code 3000 it reads code
 * and size from the label: 1 shows success and marks the button with the new count, 0 tells the
 * user the video was already praised, and any other value shows the failure toast.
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
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VideoZanCallback extends RequestCallBack<String> {
	final VideoViewPlayingActivity activity;

	VideoZanCallback(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String message = responseInfo.result;
			LogUtils.d("zanVideo:"
					+ message);
			Option option = JsonUtils.parseResponse(
					responseInfo.result, activity.getApplicationContext());
			if (option.getCode() == 3000) {
				JSONObject jo = new JSONObject(option.getLabel());
				int code = jo.getInt("code");
				int zanCount = jo.getInt("size");
				if (code == 1) {
					UiUtils.showToastText(activity, "点赞成功");
					// For example, size 8 shows "8" with the videoview_yizan drawable.
					activity.videoView.setPraiseButton(""
							+ zanCount, true,
							R.drawable.videoview_yizan, true);
				} else if (code == 0) {
					UiUtils.showToastText(activity, "您已经点过赞啦");
				} else {
					UiUtils.showToastText(activity, "点赞失败，请稍后再试");
				}
			}
			// Returning here means the failure toast below appears only after a parse exception; a
			// reply with a code other than 3000 shows nothing.
			return;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		UiUtils.showToastText(activity, "点赞失败，请稍后再试");
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UiUtils.showToastText(activity, "点赞失败，请稍后再试");
	}
}
