/*
 * Tells the server that a video was played. One call records a course or micro-lecture view, and
 * the other increments a micro-class play count. Both methods build a GET URL from the cached user
 * id and the given ids, let UrlUtils.buildRequestUrl finish it, and send it through the caller's
 * HttpUtils. A result code of 3000 makes either callback report "video_rvv_play".
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.http.client.HttpRequest;

/** 
 * @ClassName VideoPlayHistoryProvider
 * @Description 记录课程播放历史和微课播放历史提供类
 */
public class VideoPlayHistoryProvider {
	public static void loadVideoPlayHistory(Context context, com.lidroid.xutils.HttpUtils httpUtils,String teacherId, int isVideo, String videoId){
		// The parameter isVideo is sent as "type". A null teacherId or videoId becomes the text
		// "null" through string concatenation, and a cached user must exist for the id lookup.
		String url = UrlUtils.concat("http://api.service.example/app/service/record/v15/recordVcrOrVideos?", "userId=", "" + UserInfoCache.getInstance(context.getApplicationContext()).getUserInfo().getUserId(), 
				"&type=", "" + isVideo, "&videoId=", "" + videoId, "&teacherId="+teacherId).toString();
		String httpUrl = UrlUtils.buildRequestUrl(url, context.getApplicationContext());
		com.lidroid.xutils.util.LogUtils.d("VedioPlayHistoryProvider"+httpUrl);
		httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, new VideoPlayHistoryCallback(context));
	}
	/**
	 * 微课方面统计播放次数
	 */
	public static void updateMicroClassPlay(Context context,com.lidroid.xutils.HttpUtils httpUtils,String teacherId, String specialId, String videoId){
		// The video id goes out under the parameter name "vedioId", exactly as written here.
		String url = UrlUtils.concat("http://api.service.example/app/service/microclass/hd/updatePlay?","userId=", "" + UserInfoCache.getInstance(context.getApplicationContext()).getUserInfo().getUserId(),
				"&specialId=",specialId,"&vedioId=","" + videoId,"&teacherId="+teacherId).toString();
		String httpUrl = UrlUtils.buildRequestUrl(url, context.getApplicationContext());
		com.lidroid.xutils.util.LogUtils.d("VedioPlayHistoryProvider"+httpUrl);
		// CommitVideoHistoryCallback handles this reply instead of VideoPlayHistoryCallback,
		// though both react to code 3000 the same way.
		httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl,new CommitVideoHistoryCallback(context));
	}
	
}
