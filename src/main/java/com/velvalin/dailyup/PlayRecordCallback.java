/*
 * Handles the reply to a request made by VideoViewPlayingActivity. On HTTP success it posts a
 * LabelHolder("play") event, then parses the body only for its side effects and prints any parse
 * error. On failure it only logs.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.LabelHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

class PlayRecordCallback extends RequestCallBack<String> {
	final VideoViewPlayingActivity activity;

	PlayRecordCallback(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Posted before parsing, so subscribers hear of every successful HTTP reply, even when its
		// body fails to parse.
		EventBus.getDefault().post(new LabelHolder("play"));
		try {
			JsonUtils.parseResponse(responseInfo.result, activity
					.getApplicationContext());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LogUtils.d("getZanVideo:onFailure");
	}
}
