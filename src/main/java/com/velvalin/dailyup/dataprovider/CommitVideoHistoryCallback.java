/*
 * Handles the server reply to a micro-class play-count update. On success it parses the body into
 * an Option and, when the code is 3000, reports the "video_rvv_play" analytics event. Parse
 * failures and HTTP failures are dropped without user feedback.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import org.json.JSONException;

/**
 * 
 * @ClassName CommitVideoHistoryCallback
 * @Description 提交视频播放记录
 */
final class CommitVideoHistoryCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String>{
	final Context context;
	CommitVideoHistoryCallback(Context context){
		this.context = context;
	}
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		try {
			// The body is passed to LogUtils.d only after parsing succeeds. Parse errors go to the stack
			// trace only.
			Option option = JsonUtils.parseResponse(responseInfo.result,context.getApplicationContext());
			com.lidroid.xutils.util.LogUtils.d("commitPlayVideoHistory"+responseInfo.result);
			// Only code 3000 counts as a recorded play. Any other code is logged and ignored.
			if(option.getCode() == 3000){
				UrlUtils.reportEvent(context, "video_rvv_play");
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
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		
	}
}
