/*
 * Handles the reply to the request that reads a video's praise count and whether the current user
 * has already praised it, then updates the player's praise button. On success it parses the body
 * with JsonUtils and reads the label as JSON only for code 3000. On HTTP failure it only logs.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AppraiseCountCallback extends RequestCallBack<String>{
	final VideoViewPlayingActivity activity;

	AppraiseCountCallback(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Option option = null;
		try {
			option = JsonUtils.parseResponse(responseInfo.result, activity
					.getApplicationContext());
			// Other codes leave the button as it was. Parse errors below are printed and go no
			// further.
			if (3000 == option.getCode()) {
				LogUtils.d("获取点赞数量:"
						+ responseInfo.result.toString());
				JSONObject jo = new JSONObject(option.getLabel());
				LogUtils.d("getZanVideo:"
						+ option.getLabel());
				int zanCount = jo.getInt("appraiseNum");
				boolean praise = jo.getBoolean("appraise");
				// Both branches show the count and pass true twice, so they differ only in
				// drawable: for example, appraiseNum 12 with appraise true shows "12" with
				// videoview_yizan.
				if (praise) {
					activity.videoView.setPraiseButton(
							zanCount + "", true,
							R.drawable.videoview_yizan, true);
				} else {
					activity.videoView.setPraiseButton(
							zanCount + "", true, R.drawable.videoview_zan,
							true);
				}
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
		LogUtils.d("getZanVideo:onFailure");
	}

}
