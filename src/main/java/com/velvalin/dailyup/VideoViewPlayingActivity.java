/*
 * Plays one video with resume support, a like button and a teacher card. onCreate fills plain
 * fields from the extra, then restores the saved start point. It then plays at once when the
 * caller marked the video allowed, and otherwise asks the server first. The per-second task on
 * handler shares playState, lastPosition and the history row with savePlayProgress,
 * onVideoCompletion and onDestroy. Order matters: readVideoInfo must set videoId before
 * loadHistory looks it up, and loadHistory must set lastPosition before startPlayback hands it to
 * the player.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.model.VideoEntity;
import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.MediaUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.videoplayer.VDVideoExtListeners;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VDVideoViewController;
import com.velvalin.videoplayer.VDVideoViewListeners;
import com.velvalin.videoplayer.info.VideoInfoList;
import com.velvalin.videoplayer.model.VideoInfo;
import com.velvalin.videoplayer.utils.NetworkChecker;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;

/**
 * 视频播放页: plays the "videoinfo" extra, a RecordInfo (key the address, checksum the name,
 * fileName the video id, filePath the teacher id, url the special id; downloaded or subscribed
 * when the caller has checked the right to watch) or a VideoEntity, with its like count and the
 * teacher's card over the picture while the controls show. A video the caller has not marked is
 * played only when microclass/ifSureWatchVedio allows it (FreeTimesCallback): subscription, free
 * video or free trial, as the server decides. The position is kept in the play history each
 * second while playing and sent to knowledge/uVideoPlayData when the screen closes; after ten
 * seconds of playing the play is recorded (PlayHandler).
 */
public class VideoViewPlayingActivity extends Activity implements VDVideoExtListeners.OnZanClickListener,
		VDVideoExtListeners.OnVideoPreparedListener, VDVideoExtListeners.OnVideoCompletionListener,
		VDVideoViewListeners.OnControlsVisibilityListener {

	VDVideoView videoView;
	VDVideoViewController videoViewController;
	/**
	 * Carries both the per-second task and the ten-second count; onDestroy clears everything
	 * queued on it.
	 */
	final PlayHandler handler = new PlayHandler(this);
	/** Runs each second while playing: counts the second and keeps the position. */
	final PlayProgressTask hideControllerTask = new PlayProgressTask(this);
	HttpUtils httpUtils = ImageUtils.getHttpUtils();
	/** Seconds played, counted up to 10 by PlayHandler. */
	int playState = 0;
	/** Set once the play has been recorded. */
	boolean flagUnused = false;
	/** Set by FreeTimesCallback when the server allows the video. */
	boolean autoPlay = false;
	/**
	 * Read only by onControlsVisibilityChanged; while false, the teacher card stays hidden even
	 * when the controls show.
	 */
	boolean showTeacherInfo = false;
	/** Where playing starts or last was, in milliseconds. */
	long lastPosition = 0;
	String teacherId;
	String specialId;
	String videoId;
	ImageView teacherImage;
	TextView teacherName;
	TextView courseNum;

	private View teacherLayout;
	private String videoPath;
	private String videoName;
	private boolean allowed;
	/**
	 * Opened in loadHistory and closed in onDestroy; it stays null if opening failed.
	 */
	private DbUtils historyDb;
	/**
	 * The saved row for this video, or null when none exists yet; savePlayProgress inserts it when
	 * it is null and updates it otherwise.
	 */
	private VideoEntity history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view_playing);
		readVideoInfo();
		videoView = (VDVideoView) findViewById(R.id.vd_video_view);
		videoViewController = VDVideoViewController.getInstance(this);
		videoView.setPreparedListener(this);
		videoView.setCompletionListener(this);
		videoView.setZanClickListener(this);
		videoView.setZanInfo("0", true, R.drawable.videoview_zan, true);
		videoViewController.addOnControlsVisibilityListener(this);
		teacherLayout = findViewById(R.id.teacher_info_layout);
		teacherImage = (ImageView) findViewById(R.id.teacher_img);
		teacherName = (TextView) findViewById(R.id.teacher_name);
		courseNum = (TextView) findViewById(R.id.course_num);
		loadHistory();
		// A local file plays without a network; a remote one gets the toast, and after one second
		// the screen hands over to VideoFinishCallbackThree without sending any request.
		if (!NetworkUtils.isNetworkAvailable(this) && !isLocalVideo()) {
			UiUtils.showToastText(this, "网络异常");
			UrlUtils.runDelayed(1000L, new VideoFinishCallbackThree(this));
			return;
		}
		// With no teacher id, no card request is sent.
		if (!TextUtils.isEmpty(teacherId)) {
			httpUtils.send(HttpMethod.GET, UrlUtils.buildUrl(ApiUrls.TEACHER_INFO_URL + "?teacherId=" + teacherId, this),
					new TeacherInfoCallback(this));
		}
		loadZanCount();
		// allowed comes from the extra; otherwise FreeTimesCallback gets the server's answer for
		// this special, video and teacher.
		if (allowed) {
			startPlayback();
		} else {
			String url = UrlUtils.join(ApiUrls.IF_SURE_WATCH_VIDEO_URL, "specialId=", specialId, "&vedioId=", videoId,
					"&teacherId=", teacherId);
			httpUtils.send(HttpMethod.GET, UrlUtils.buildRequestUrl(url, this), new FreeTimesCallback(this));
		}
	}

	/**
	 * Reads the extra; RecordInfo's videoPath, videoName, videoId, teacherId and specialId stand in
	 * for the fields callers mostly use.
	 */
	private void readVideoInfo() {
		// An extra of neither type leaves every field null and allowed false, so the server is
		// asked before anything plays.
		Serializable extra = getIntent().getSerializableExtra("videoinfo");
		if (extra instanceof VideoEntity) {
			VideoEntity entity = (VideoEntity) extra;
			videoPath = entity.getUrl();
			videoName = entity.getmCourseName();
			videoId = entity.getId();
			teacherId = entity.getmTeacherId();
			specialId = entity.getmSpecialId();
			allowed = entity.ismIsPay();
		} else if (extra instanceof RecordInfo) {
			RecordInfo info = (RecordInfo) extra;
			// Each value prefers the first getter and falls back to the second.
			videoPath = firstOf(info.getKey(), info.getVideoPath());
			videoName = firstOf(info.getChecksum(), info.getVideoName());
			videoId = firstOf(info.getFileName(), info.getVideoId());
			teacherId = firstOf(info.getFilePath(), info.getTeacherId());
			specialId = firstOf(info.getUrl(), info.getSpecialId());
			allowed = info.isDownloaded() || info.isSubscribed();
		}
	}

	private static String firstOf(String value, String other) {
		// For example, ("", "a") gives "a", ("x", "a") gives "x", and (null, null) gives "".
		return TextUtils.isEmpty(value) ? (other == null ? "" : other) : value;
	}

	boolean isLocalVideo() {
		// A null path counts as remote, so the network check in onCreate still applies.
		return videoPath != null && !MediaUtils.isHttpUrl(videoPath);
	}

	/**
	 * Whether the address is one this player plays: an .mp4.
	 */
	boolean isPlayableFormat(String path) {
		return MediaUtils.isVideoFormat(path);
	}

	/**
	 * Plays the video from lastPosition, asking first on mobile data (VideoPlayerListener).
	 */
	void startPlayback() {
		// An empty path shows a toast and hands over to a finish callback after one second;
		// nothing is opened.
		if (TextUtils.isEmpty(videoPath)) {
			UiUtils.showToastText(this, "该视频不存在");
			UrlUtils.runDelayed(1000L, new VideoFinishCallbackTwo(this));
			return;
		}
		if (!isPlayableFormat(videoPath)) {
			UiUtils.showToastText(this, "视频格式不正确");
			UrlUtils.runDelayed(1000L, new VideoFinishCallbackOne(this));
			return;
		}
		VideoInfo video = new VideoInfo();
		video.title = videoName;
		video.url = videoPath;
		video.videoId = videoId;
		VideoInfoList list = new VideoInfoList();
		list.addVideo(video);
		// The player is given a one-item list before any start call.
		videoView.open(this, list);
		// Only a remote video on mobile data waits for the dialog; a local file or a remote one on
		// another network starts at once from lastPosition.
		if (!isLocalVideo() && NetworkChecker.isMobileNetwork(this)) {
			new VideoPlayerListener(this).showMobileDialog(this);
		} else {
			videoView.startPlay(0, lastPosition);
		}
	}

	private void loadHistory() {
		try {
			historyDb = ImageUtils.getDbUtils(getApplicationContext(), "search_video_History.db");
			historyDb.createTableIfNotExist(VideoEntity.class);
			// Looks up the row by videoId, so readVideoInfo must already have run.
			history = historyDb.findFirst(Selector.from(VideoEntity.class).where("VideoEntityId", "=", videoId));
			if (history != null) {
				lastPosition = history.getNextStartTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the current position as the video's start point in the play history.
	 */
	void savePlayProgress() {
		// The position is also kept in lastPosition, which onDestroy sends and a later
		// startPlayback resumes from.
		lastPosition = videoViewController.getCurrentPosition();
		try {
			if (history == null) {
				history = new VideoEntity();
				history.setId(videoId);
				history.setUrl(videoPath);
				history.setmCourseName(videoName);
				history.setmTeacherId(teacherId);
				history.setmSpecialId(specialId);
				history.setNextStartTime(lastPosition);
				historyDb.save(history);
			} else {
				history.setNextStartTime(lastPosition);
				// The update matches rows by VideoEntityId, the same key used by the lookup and
				// the delete.
				historyDb.update(history, WhereBuilder.b("VideoEntityId", "=", videoId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadZanCount() {
		httpUtils.send(HttpMethod.GET, UrlUtils.buildUrl(ApiUrls.APPRAISE_NUM_URL + "?videoId=" + videoId, this),
				new AppraiseCountCallback(this));
	}

	@Override
	public void onZanClick() {
		if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
			UiUtils.startActivity(this, new Intent(this, LoginActivity.class));
			return;
		}
		httpUtils.send(HttpMethod.GET, UrlUtils.buildUrl(ApiUrls.VIDEO_PRAISE_URL + "videoId=" + videoId, this),
				new VideoZanCallback(this));
	}

	@Override
	public void onVideoPrepared(VideoInfo info) {
		// Removing before posting leaves at most one pending copy of the task, even when prepare
		// and resume both fire.
		handler.removeCallbacks(hideControllerTask);
		handler.post(hideControllerTask);
	}

	/**
	 * Played to the end: the next time starts from the beginning.
	 */
	@Override
	public void onVideoCompletion(VideoInfo info, int index) {
		// Clearing history as well means the next savePlayProgress inserts a fresh row.
		lastPosition = 0;
		try {
			historyDb.delete(VideoEntity.class, WhereBuilder.b("VideoEntityId", "=", videoId));
			history = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onControlsVisibilityChanged(boolean visible, boolean animation) {
		teacherLayout.setVisibility(visible && showTeacherInfo ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player gets each key first, and only keys it does not consume reach the activity.
		if (videoView.handleKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.onResume();
		// Same remove-then-post step as in onVideoPrepared, so returning to the screen restarts
		// the task without queueing a second copy.
		handler.removeCallbacks(hideControllerTask);
		handler.post(hideControllerTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		videoView.onStop();
	}

	/**
	 * Sends where the video was left, once a second of it has played.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the per-second task and the ten-second count before the player is released.
		handler.removeCallbacksAndMessages(null);
		// Sent only if at least one second was counted; playTime is in whole seconds, so a
		// lastPosition of 65400 ms sends 65.
		if (playState > 0) {
			String url = UrlUtils.join(ApiUrls.VIDEO_PLAY_DATA_URL, "videoId=", videoId, "&teacherId=", teacherId,
					"&specialId=", specialId, "&playTime=", lastPosition / 1000);
			httpUtils.send(HttpMethod.GET, UrlUtils.buildUrl(url, this), new PlayRecordCallback(this));
		}
		videoView.release(false);
		// Null when the database could not be opened in loadHistory.
		if (historyDb != null) {
			historyDb.close();
		}
	}
}
