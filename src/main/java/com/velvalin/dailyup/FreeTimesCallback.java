/*
 * Handles the reply that decides whether VideoViewPlayingActivity may play. A code 3000 reply
 * whose label has a true "code" sets autoPlay. Then, unless the activity is finishing, playback
 * starts if autoPlay is set; otherwise a toast appears, a VisibleHolder event may be posted and
 * the activity finishes one second later through DelayedFinishCallback. An HTTP failure finishes
 * the activity at once.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.event.VisibleHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class FreeTimesCallback extends RequestCallBack<String> {
	final VideoViewPlayingActivity activity;

	FreeTimesCallback(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Option option = JsonUtils.parseResponse(
					responseInfo.result, activity.getApplicationContext());
			if (3000 == option.getCode()) {
				JSONObject jo = new JSONObject(option.getLabel());
				boolean codeF = JsonUtils.optBoolean(jo, "code");
				if (codeF) {
					// autoPlay is only set here, never cleared, so a value that is already true on
					// the activity still leads to playback.
					activity.autoPlay = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		if (activity != null && !activity.isFinishing()) {
			if (activity.autoPlay) {
				activity.startPlayback();
			} else {
				UiUtils.showToastText(activity, "免费次数已用完");
				String compFrom = activity.getIntent().getStringExtra("isComeFrom");
				if ("needSendEventBus".equals(compFrom)) {
					de.greenrobot.event.EventBus.getDefault().post(new VisibleHolder(true));
				}
				UrlUtils.runDelayed(1000L, new DelayedFinishCallback(
						this));

			}
		}
	}

	@Override
	public void onFailure(HttpException err, String msg) {
		UiUtils.showToastText(activity, "网络异常");
		activity.finish();
	}
}
