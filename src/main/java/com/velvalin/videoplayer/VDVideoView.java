/*
 * A FrameLayout that stacks a VideoViewHard under its own overlay controls and acts as the
 * listener for the player, the seek bar and every button. A screen hands it a list with open.
 * play(index, position) then stops the current item, starts the new one and waits for onPrepared.
 * Prepare, completion and error update the PlayerState held in the controller, the button icons,
 * the play counter and the stats reports, then call whichever screen listeners are set. setPlaying
 * is the single place that changes the playing flag and restarts the once-a-second progress
 * refresh. Full screen moves the whole view between its container and the window's content view.
 */
package com.velvalin.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvalin.videoplayer.core.VideoViewHard;
import com.velvalin.videoplayer.info.VideoInfo;
import com.velvalin.videoplayer.info.VideoInfoList;
import com.velvalin.videoplayer.utils.FullScreenUtils;
import com.velvalin.videoplayer.utils.PlayCountHelper;
import com.velvalin.videoplayer.utils.PlayStatReporter;
import com.velvalin.videoplayer.utils.VDPlayPauseHelper;

/**
 * 视频播放视图: plays the items of a play list through VideoViewHard, with its own controls: a
 * start button over an idle player, a bar with play/pause, time, progress, zan and full screen, a
 * back button in full screen, and an error tip that plays the item again when tapped. Made from a
 * screen's layout, it registers that screen's VDVideoViewController. Positions are milliseconds.
 */
public class VDVideoView extends FrameLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener {

	/**
	 * Milliseconds between progress refreshes while playing.
	 */
	private static final int PROGRESS_INTERVAL = 1000;

	final VideoViewHard videoView;
	private final ImageView startButton;
	private final TextView tipText;
	private final ImageView backButton;
	private final LinearLayout controlBar;
	private final ImageView playButton;
	private final TextView timeText;
	private final SeekBar seekBar;
	private final TextView zanText;
	private final ImageView fullScreenButton;
	private final VDVideoViewController controller;

	private VideoInfoList playlist;
	/**
	 * The item last passed to play. It is kept after a stop or an error, so the listeners and
	 * getVideoInfo can still name it.
	 */
	private VideoInfo currentVideo;
	private ViewGroup container;
	/**
	 * Layout params and child index saved on entering full screen, so that leaving puts the view
	 * back in the same slot and at the same size.
	 */
	private ViewGroup.LayoutParams containerParams;
	private int containerIndex;
	private boolean fullScreen = false;
	/**
	 * Whether the control bar shows. The back button follows it, but only in full screen.
	 */
	private boolean controlsVisible = true;
	/**
	 * Set by onPause only when it interrupted playback. onResume plays on only in that case, and
	 * stop clears it.
	 */
	private boolean resumeOnResume = false;
	/**
	 * True while the user drags the seek bar, so the progress task does not move the thumb under
	 * the finger.
	 */
	private boolean seeking = false;

	private VDVideoExtListeners.OnCompletionListener completionListener;
	private VDVideoExtListeners.OnVideoCompletionListener videoCompletionListener;
	private VDVideoExtListeners.OnPlayCompleteListener playCompleteListener;
	private VDVideoExtListeners.OnPreparedListener preparedListener;
	private VDVideoExtListeners.OnVideoPreparedListener videoPreparedListener;
	private VDVideoExtListeners.OnPlayPrepareListener playPrepareListener;
	private VDVideoExtListeners.OnPlayStartClickListener startClickListener;
	private VDVideoExtListeners.OnPlayErrorListener errorListener;
	private VDVideoExtListeners.OnProgressListener progressListener;
	private VDVideoExtListeners.OnZanClickListener zanClickListener;
	/**
	 * Kept for the screen; this player has no play-list panel, so no item click is reported.
	 */
	private VDVideoExtListeners.OnPlaylistListener playlistListener;

	/**
	 * Shows position and time, reports progress, and runs again each second while playing.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			long position = videoView.getCurrentPosition();
			long duration = videoView.getDuration();
			// The max is reset on every run because the duration is known only after prepare. Seek
			// bar units are therefore milliseconds, and progress maps straight to a position.
			seekBar.setMax((int) duration);
			if (!seeking) {
				seekBar.setProgress((int) position);
			}
			timeText.setText(formatTime(position) + "/" + formatTime(duration));
			if (progressListener != null) {
				progressListener.onProgressChanged(position, duration);
			}
			// Only a playing player reschedules. After a pause, one last run refreshes the display
			// and the loop stops until setPlaying posts it again.
			if (videoView.isPlaying()) {
				postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public VDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		videoView = new VideoViewHard(context);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnBufferingUpdateListener(this);
		// Children are added from bottom to top: video, start button, error tip filling the whole
		// view, back button, control bar. When the tip shows it covers the video and takes a tap
		// anywhere on it.
		addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		startButton = newButton(android.R.drawable.ic_media_play);
		addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		tipText = new TextView(context);
		tipText.setText("播放出错，点击重试");
		tipText.setTextColor(Color.WHITE);
		tipText.setGravity(Gravity.CENTER);
		tipText.setVisibility(GONE);
		tipText.setOnClickListener(this);
		addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		backButton = newButton(android.R.drawable.ic_menu_revert);
		backButton.setVisibility(GONE);
		addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

		controlBar = new LinearLayout(context);
		controlBar.setGravity(Gravity.CENTER_VERTICAL);
		controlBar.setBackgroundColor(0x80000000);
		playButton = newButton(android.R.drawable.ic_media_play);
		controlBar.addView(playButton);
		timeText = new TextView(context);
		timeText.setTextColor(Color.WHITE);
		controlBar.addView(timeText);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		// Zero width with weight 1 lets the seek bar take whatever space the other bar items
		// leave.
		controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		zanText = new TextView(context);
		zanText.setTextColor(Color.WHITE);
		zanText.setVisibility(GONE);
		zanText.setOnClickListener(this);
		controlBar.addView(zanText);
		fullScreenButton = newButton(android.R.drawable.ic_menu_zoom);
		controlBar.addView(fullScreenButton);
		addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// Created last and registered under this view's context. Another VDVideoView made with the
		// same context takes over that registration.
		controller = VDVideoViewController.create(this);
	}

	private ImageView newButton(int iconRes) {
		ImageView button = new ImageView(getContext());
		button.setImageResource(iconRes);
		button.setOnClickListener(this);
		return button;
	}

	private static String formatTime(long millis) {
		long seconds = millis / 1000;
		// 65000 ms gives 65 s and "01:05". Minutes are not folded into hours, so 3725000 ms gives
		// "62:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private static com.velvalin.videoplayer.model.VideoInfo asModel(VideoInfo video) {
		// Listeners that take the model type receive null for an item of any other VideoInfo type.
		return video instanceof com.velvalin.videoplayer.model.VideoInfo
				? (com.velvalin.videoplayer.model.VideoInfo) video : null;
	}

	VideoInfo getCurrentVideo() {
		return currentVideo;
	}

	/**
	 * Sets the list play(index, position) plays from.
	 */
	public void open(Context context, VideoInfoList list) {
		playlist = list;
	}

	public void setPlaylist(Context context, VideoInfoList list) {
		open(context, list);
	}

	/**
	 * Plays item index of the list from position; playback starts once the video is prepared.
	 */
	public void play(int index, long position) {
		// An unset list or an out-of-range index is ignored, and the current playback carries on
		// untouched.
		if (playlist == null || index < 0 || index >= playlist.size()) {
			return;
		}
		VideoInfo video = playlist.getVideo(index);
		// Only a change from one item object to another counts. The first play and a replay of the
		// same item send no onVideoSwitched.
		boolean switched = currentVideo != null && currentVideo != video;
		// The previous item is stopped before the new source is set.
		videoView.stopPlayback();
		playlist.setCurrentIndex(index);
		currentVideo = video;
		// Shown as not playing until onPrepared reports the real state.
		setPlaying(false);
		startButton.setVisibility(GONE);
		tipText.setVisibility(GONE);
		String path = video.getPlayPath();
		if (TextUtils.isEmpty(path)) {
			// An item without a play path takes the error route: the retry tip shows and the error
			// listener gets MEDIA_ERROR_UNKNOWN.
			onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		videoView.seekTo(position);
		videoView.setVideoSource(Uri.parse(path), null);
		videoView.start();
		// Start is reported when playback is requested, before the first frame; reportFirstFrame
		// follows in onPrepared.
		PlayStatReporter.reportStartPlay(getContext(), position);
		for (VDVideoViewListeners.OnControllerStateListener l : controller.stateListeners) {
			l.onPlayStart();
			if (switched) {
				l.onVideoSwitched(asModel(video));
			}
		}
	}

	public void playAt(int index, long position) {
		play(index, position);
	}

	public void startPlay(int index, long position) {
		play(index, position);
	}

	public boolean getIsPlaying() {
		return videoView.isPlaying();
	}

	/**
	 * The player state: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
	 */
	public int getPlayerStatus() {
		return videoView.getCurrentState();
	}

	public void pause() {
		videoView.pause();
		setPlaying(false);
	}

	/**
	 * Starts the player again; a stopped player opens the video again where it stopped.
	 */
	void resume() {
		videoView.resumePlayback();
		// isPlaying can still be false here when the video has to be opened again; onPrepared then
		// sets the flag.
		setPlaying(videoView.isPlaying());
	}

	/**
	 * Screen paused: pauses, and remembers whether onResume should play on.
	 */
	public void onPause() {
		// Read before pause(), which would make it false.
		resumeOnResume = videoView.isPlaying();
		pause();
	}

	public void onResume() {
		if (resumeOnResume) {
			// Cleared first, so a second onResume does not start playback again.
			resumeOnResume = false;
			resume();
		}
	}

	/**
	 * Screen stopped: releases the player, keeping the position for onResume.
	 */
	public void onStop() {
		videoView.stopPlayback();
		// active stays false until the next onPrepared.
		controller.playerState.active = false;
		setPlaying(false);
	}

	public void pausePlayback() {
		onPause();
	}

	public void resumePlayback() {
		onResume();
	}

	public void stopPlayback() {
		onStop();
	}

	/**
	 * Stops the current item; it would start again from the beginning.
	 */
	public void stop() {
		resumeOnResume = false;
		videoView.stopPlayback();
		// Seeking to 0 after the stop makes the next start begin at the beginning, and the start
		// button returns as on an idle player.
		videoView.seekTo(0);
		controller.playerState.active = false;
		setPlaying(false);
		startButton.setVisibility(VISIBLE);
	}

	/**
	 * Stops playing for good and reports the close; unless keepController, the screen's
	 * controller goes too (getInstance then returns null).
	 */
	public void release(boolean keepController) {
		// Read before stop(), which seeks to 0, so the close report carries the position the
		// viewer reached.
		long position = videoView.getCurrentPosition();
		stop();
		// stop() went through setPlaying, which posted the progress task again; this removes that
		// pending run.
		removeCallbacks(progressTask);
		PlayCountHelper.getInstance(getContext()).finish();
		PlayStatReporter.reportClosePlay(getContext(), position);
		if (!keepController) {
			// Afterwards getInstance(context) returns null until another VDVideoView is made with
			// that context.
			VDVideoViewController.remove(getContext());
		}
	}

	private void setPlaying(boolean playing) {
		// The only place that changes the shared playing flag. The icon shows pause while playing
		// and play otherwise.
		controller.playerState.playing = playing;
		playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		if (playing) {
			PlayCountHelper.getInstance(getContext()).start();
		} else {
			PlayCountHelper.getInstance(getContext()).stop();
		}
		// Removing before posting keeps at most one progress task queued. The posted run refreshes
		// the display at once and continues only while the player plays.
		removeCallbacks(progressTask);
		post(progressTask);
	}

	/**
	 * Back leaves full screen; other keys are the screen's.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// true tells the caller the key was used, so the screen should not handle it as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
			exitFullScreen();
			return true;
		}
		return false;
	}

	private void exitFullScreen() {
		FullScreenUtils.exitFullScreen((Activity) getContext());
		setIsFullScreen(false);
	}

	/**
	 * The view's place on the screen outside full screen; full screen moves the view from it into
	 * the whole window and back.
	 */
	public void setVDVideoViewContainer(ViewGroup container) {
		this.container = container;
	}

	public void setIsFullScreen(boolean full) {
		// When the same state is requested again, nothing moves and no listener is called.
		if (full == fullScreen) {
			return;
		}
		fullScreen = full;
		// Without a container or an Activity context, only the flag, the back button and the
		// listeners change, and the view stays where it is.
		if (container != null && getContext() instanceof Activity) {
			boolean playing = videoView.isPlaying();
			ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
			if (full) {
				containerParams = getLayoutParams();
				// The index and params are saved before removal, because removing the view loses
				// both.
				containerIndex = container.indexOfChild(this);
				container.removeView(this);
				// Appended last to the content view, so it draws above the screen's other content.
				content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			} else {
				content.removeView(this);
				container.addView(this, containerIndex, containerParams);
			}
			// moving the view recreates its surface, which stops the player
			if (playing) {
				videoView.resumePlayback();
			}
		}
		// The back button shows only in full screen and only while the controls are visible.
		backButton.setVisibility(full && controlsVisible ? VISIBLE : GONE);
		for (VDVideoViewListeners.OnControllerStateListener l : controller.stateListeners) {
			l.onFullScreenChanged(full);
		}
	}

	public void setFullScreenBtnShowState(boolean show) {
		fullScreenButton.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * The zan (like) button: count text, whether it can be tapped, its icon, and whether it shows.
	 */
	public void setZanInfo(String count, boolean clickable, int iconRes, boolean visible) {
		zanText.setText(count);
		zanText.setEnabled(clickable);
		zanText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		setZanVisible(visible);
	}

	public void setZanState(String count, boolean clickable, int iconRes, boolean visible) {
		setZanInfo(count, clickable, iconRes, visible);
	}

	public void setPraiseButton(String count, boolean clickable, int iconRes, boolean visible) {
		setZanInfo(count, clickable, iconRes, visible);
	}

	void setZanVisible(boolean visible) {
		zanText.setVisibility(visible ? VISIBLE : GONE);
	}

	void showErrorView(boolean show) {
		tipText.setVisibility(show ? VISIBLE : GONE);
	}

	private void showControls(boolean visible) {
		controlsVisible = visible;
		controlBar.setVisibility(visible ? VISIBLE : GONE);
		backButton.setVisibility(visible && fullScreen ? VISIBLE : GONE);
		for (VDVideoViewListeners.OnControlsVisibilityListener l : controller.visibilityListeners) {
			l.onControlsVisibilityChanged(visible, false);
		}
		for (VDVideoViewListeners.OnControllerStateListener l : controller.stateListeners) {
			if (visible) {
				l.onControlsShow();
			} else {
				l.onControlsHide();
			}
		}
	}

	/**
	 * A touch on the picture shows or hides the controls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down event toggles, so one tap flips the controls once. Returning true keeps
		// the rest of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (VDVideoViewListeners.OnControllerStateListener l : controller.stateListeners) {
				l.onPlayerTouch();
			}
			showControls(!controlsVisible);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == startButton) {
			if (startClickListener != null) {
				startClickListener.onPlayStartClick();
			}
		} else if (v == playButton) {
			// Play/pause is left to VDPlayPauseHelper; this branch changes no playback state
			// itself.
			new VDPlayPauseHelper(getContext()).togglePlayPause();
		} else if (v == zanText) {
			if (zanClickListener != null) {
				// The tap is reported to stats only when a screen listens for it.
				PlayStatReporter.reportPraiseBtnClick(getContext());
				zanClickListener.onZanClick();
			}
		} else if (v == fullScreenButton) {
			if (fullScreen) {
				exitFullScreen();
			} else {
				// The window mode changes first and then the view moves; exitFullScreen keeps the
				// same order.
				FullScreenUtils.enterFullScreen((Activity) getContext());
				setIsFullScreen(true);
			}
		} else if (v == backButton) {
			// With no close listener, the back button just leaves full screen. Once any is
			// registered, the listeners decide instead and full screen is not left here.
			if (controller.backCloseListeners.isEmpty()) {
				exitFullScreen();
			} else {
				for (VDVideoViewListeners.OnBackCloseListener l : controller.backCloseListeners) {
					l.onBackClose();
				}
			}
		} else if (v == tipText) {
			tipText.setVisibility(GONE);
			for (VDVideoViewListeners.OnRetryListener l : controller.retryListeners) {
				l.onRetry();
			}
			if (playlist != null) {
				// Retry restarts the current item from 0, not from where it failed.
				play(playlist.getCurrentIndex(), 0);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
		PlayStatReporter.reportSeekStart(getContext(), videoView.getCurrentPosition());
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
		// Progress is in milliseconds because the progress task sets the max to the duration.
		long position = seekBar.getProgress();
		videoView.seekTo(position);
		PlayStatReporter.reportSeekStop(getContext(), position);
		for (VDVideoViewListeners.OnControllerStateListener l : controller.stateListeners) {
			l.onSeekTo(position);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// active becomes true only here; play itself leaves it unchanged.
		controller.playerState.active = true;
		startButton.setVisibility(GONE);
		// The player may already be paused or stopped by the time it is prepared, so the real
		// state is used.
		setPlaying(videoView.isPlaying());
		PlayStatReporter.reportFirstFrame(getContext(), videoView.getCurrentPosition());
		VideoInfo video = currentVideo;
		if (preparedListener != null) {
			preparedListener.onPrepared(video);
			if (video instanceof com.velvalin.videoplayer.playlist.VideoInfo) {
				preparedListener.onVideoPrepared((com.velvalin.videoplayer.playlist.VideoInfo) video);
			}
		}
		if (videoPreparedListener != null) {
			videoPreparedListener.onVideoPrepared(asModel(video));
		}
		if (playPrepareListener != null) {
			playPrepareListener.onPlayPrepared(asModel(video));
		}
		for (VDVideoViewListeners.OnControllerStateListener l : controller.stateListeners) {
			l.onPlayerReady();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		controller.playerState.active = false;
		setPlaying(false);
		// The start button returns so the viewer can start again.
		startButton.setVisibility(VISIBLE);
		PlayCountHelper.getInstance(getContext()).finish();
		PlayStatReporter.reportCompletePlay(getContext());
		VideoInfo video = currentVideo;
		// 0 when no list is set.
		int index = playlist == null ? 0 : playlist.getCurrentIndex();
		if (completionListener != null) {
			completionListener.onCompletion(video, index);
			if (video instanceof com.velvalin.videoplayer.playlist.VideoInfo) {
				completionListener.onVideoCompletion((com.velvalin.videoplayer.playlist.VideoInfo) video, index);
			}
		}
		if (videoCompletionListener != null) {
			videoCompletionListener.onVideoCompletion(asModel(video), index);
		}
		if (playCompleteListener != null) {
			playCompleteListener.onPlayComplete(asModel(video), index);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		controller.playerState.active = false;
		setPlaying(false);
		tipText.setVisibility(VISIBLE);
		if (errorListener != null) {
			errorListener.onPlayError(asModel(currentVideo), what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		long duration = videoView.getDuration();
		// With duration 200000 ms and 30 percent this gives 60000 ms. Multiplying first keeps the
		// result exact in long arithmetic.
		seekBar.setSecondaryProgress((int) (duration * percent / 100));
		if (progressListener != null) {
			progressListener.onBufferProgress(duration * percent / 100, duration);
		}
	}

	/**
	 * The overload is chosen by the argument's static type. Each fills its own field, so listeners
	 * set under different names are all called.
	 */
	public void setCompletionListener(VDVideoExtListeners.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setCompletionListener(VDVideoExtListeners.OnVideoCompletionListener listener) {
		videoCompletionListener = listener;
	}

	public void setCompletionListener(VDVideoExtListeners.OnPlayCompleteListener listener) {
		playCompleteListener = listener;
	}

	public void setPreparedListener(VDVideoExtListeners.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setPreparedListener(VDVideoExtListeners.OnVideoPreparedListener listener) {
		videoPreparedListener = listener;
	}

	public void setPreparedListener(VDVideoExtListeners.OnPlayPrepareListener listener) {
		playPrepareListener = listener;
	}

	public void setVideoPlayStartClickListener(VDVideoExtListeners.OnPlayStartClickListener listener) {
		startClickListener = listener;
	}

	public void setErrorListener(VDVideoExtListeners.OnPlayErrorListener listener) {
		errorListener = listener;
	}

	public void setProgressListener(VDVideoExtListeners.OnProgressListener listener) {
		progressListener = listener;
	}

	public void setZanClickListener(VDVideoExtListeners.OnZanClickListener listener) {
		zanClickListener = listener;
	}

	public void setPlaylistListener(VDVideoExtListeners.OnPlaylistListener listener) {
		playlistListener = listener;
	}

	public void setBackCloseListener(VDVideoViewListeners.OnBackCloseListener listener) {
		// Adds rather than replaces: earlier back listeners stay registered, and the same object
		// added twice counts once.
		controller.addOnBackCloseListener(listener);
	}
}
