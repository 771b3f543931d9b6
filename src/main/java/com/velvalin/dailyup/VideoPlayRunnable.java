/*
 * Validates a video path from JSON and posts a RecordInfo with what 1 to the activity's
 * playHandler. A path starting with http must end in .mp4 or .MP4, and an empty path is rejected
 * with a toast. Any other path is first resolved through LocalResourceManager and then checked for
 * the same extension. Rejected input returns before anything is sent.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.text.TextUtils;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子线程解析播放信息，并发送给播放handler
 */
class VideoPlayRunnable implements Runnable {
	final String json;
	final ExcellentCourseDetailsWebViewActivity.PlayViewInterface playViewInterface;

	VideoPlayRunnable(ExcellentCourseDetailsWebViewActivity.PlayViewInterface playViewInterface, String json) {
		this.playViewInterface = playViewInterface;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject videoJson = new JSONObject(json);
			String path = videoJson.optString("videoPath");// 视频地址
			// An http path ending in .mp4 passes, an http path ending in .flv gets the
			// wrong-format toast, an empty path gets the missing-video toast, and a relative path
			// such as c/d.mp4 takes the local branch.
			if (TextUtils.isEmpty(path) || path.startsWith("http")) {
				if (!TextUtils.isEmpty(path)) {
					if (!path.endsWith(".mp4") && !path.endsWith(".MP4")) {
						UiUtils.showToastText(
								playViewInterface.activity,
								"视频格式不正确");
						return;
					}
				} else {
					UiUtils.showToastText(
							playViewInterface.activity, "该视频不存在");
					return;
				}
			} else {
				// 非网络地址时转换为本地视频地址
				path = LocalResourceManager.getInstance()
						.getVideoPath(path);
				if (!TextUtils.isEmpty(path)) {
					if (!path.endsWith(".mp4") && !path.endsWith(".MP4")) {
						UiUtils.showToastText(
								playViewInterface.activity,
								"视频格式不正确");
						return;
					}
				}
			}
			// 视频名字
			String videoName = videoJson.optString("videoName");
			// 视频id
			String videoId = videoJson.optString("videoId");
			String teacherId = videoJson
					.optString("teacherId");// 老师id
			String videoUrl = videoJson
					.optString("videoSpecial");
			/* 初始化视频信息,发送给播放handler */
			Message msg = new Message();
			msg.what = 1;
			RecordInfo info = new RecordInfo();
			// key holds the checked path, which is the resolved local one for non-http input, and
			// downloaded is set to true on every message sent from here.
			info.setKey(path);
			info.setChecksum(videoName);
			info.setFileName(videoId);
			info.setDownloaded(true);
			info.setComplete(true);
			info.setFilePath(teacherId);
			info.setUrl(videoUrl);
			msg.obj = info;
			playViewInterface.activity.playHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
