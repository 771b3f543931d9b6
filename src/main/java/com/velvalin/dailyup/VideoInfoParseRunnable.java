/*
 * Parses a video JSON string and posts a RecordInfo with what 2 to the activity's playHandler,
 * reached through the given PlayViewInterface. Missing keys become empty strings through
 * optString. Any exception, including malformed JSON, is printed and nothing is sent.
 */
package com.velvalin.dailyup;

import android.os.Message;

import com.velvalin.dailyup.model.RecordInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子线程解析视频json信息，并发送给播放handler
 * 
 */
class VideoInfoParseRunnable implements Runnable {
	final ExcellentCourseDetailsWebViewActivity.PlayViewInterface playViewInterface;
	final String json;

	VideoInfoParseRunnable(ExcellentCourseDetailsWebViewActivity.PlayViewInterface playViewInterface, String json) {
		this.playViewInterface = playViewInterface;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject videoJson = new JSONObject(json);
			String path = videoJson.optString("videoPath");// 视频地址
			String videoName = videoJson.optString("videoName");
			String teacherId = videoJson
					.optString("teacherId");// 老师id
			String videoId = videoJson.optString("videoId");
			String videoUrl = videoJson
					.optString("videoSpecial");
			String teacherName = videoJson
					.optString("teacherName");// 老师姓名
			String videoTitle = videoJson
					.optString("subject");
			String teacherSubject = videoJson
					.optString("teacherSuject");// 所教学科
			String videoKey = videoJson
					.optString("subjectId");
			/* 初始化视频信息,发送给播放handler */
			Message msg = new Message();
			msg.what = 2;
			RecordInfo info = new RecordInfo();
			// Values are stored in RecordInfo slots by position, not by name: path to key,
			// videoName to checksum, teacherId to filePath, videoId to fileName, teacherName to
			// title, subject to summary, teacherSuject to category and subjectId to tag. Whatever
			// reads message 2 must use this same mapping.
			info.setKey(path);
			info.setChecksum(videoName);
			info.setComplete(true);
			info.setUrl(videoUrl);
			info.setFilePath(teacherId);
			info.setFileName(videoId);
			info.setTitle(teacherName);
			info.setSummary(videoTitle);
			info.setCategory(teacherSubject);
			info.setTag(videoKey);
			msg.obj = info;
			playViewInterface.activity.playHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
