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
 * @ClassName VideoPlayHistoryCallback
 * @Description 记录课程播放历史
 */
final class VideoPlayHistoryCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String>{
	final Context context;
	VideoPlayHistoryCallback(Context context){
		this.context = context;
	}
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		try {
			// The body is passed to LogUtils.d only after parsing succeeds, so a body that throws is only
			// printed as a stack trace.
			Option option = JsonUtils.parseResponse(responseInfo.result,context.getApplicationContext());
			com.lidroid.xutils.util.LogUtils.d("VedioPlayHistoryProvider"+responseInfo.result);
			// Only code 3000 reports "video_rvv_play". CommitVideoHistoryCallback reports the same
			// name, so the two cannot be told apart.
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
	/**
	 * Request failures produce no event and no message.
	 */
	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		
	}
}
