/*
 * Plays a video on this SurfaceView through a MediaPlayer. setVideoSource stores the source and
 * opens it once a SurfaceHolder exists. openVideo builds a fresh MediaPlayer each time, attaches
 * the package's listener objects and starts an asynchronous prepare. Those listeners and the
 * public calls share the package fields: currentState, targetState, seekWhenPrepared, the video
 * size and the buffering values. start, pause and seekTo act at once when prepared, and otherwise
 * leave a wish in targetState or seekWhenPrepared.
 */
package com.velvalin.videoplayer.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvalin.videoplayer.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

/**
 * 硬解播放视图: a SurfaceView playing through MediaPlayer. The listener classes beside it
 * (PreparedListener, CompletionListener, ...) and SurfaceCallback drive it through its package
 * fields. A source set before the surface exists is opened once SurfaceCallback sees the surface.
 */
public class VideoViewHard extends SurfaceView {
	private static final String TAG = "VideoViewHard";

	// States besides VideoPlayer's STATE_IDLE/PREPARING/READY/PLAYING, numbered as the listeners test them
	static final int STATE_ERROR = -1;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETED = 5;

	MediaPlayer mediaPlayer;
	/**
	 * Moves to PREPARING only after prepareAsync returns without throwing, and back to IDLE in
	 * stopPlayback; isInPlaybackState reads it to decide whether the player may be queried.
	 */
	int currentState = VideoPlayer.STATE_IDLE;
	/**
	 * PreparedListener starts playback when this is still STATE_IDLE and pauses for STATE_PAUSED.
	 */
	int targetState = VideoPlayer.STATE_IDLE;
	/**
	 * Milliseconds to seek to while no prepared player exists: seekTo stores it when not in
	 * playback state, and stopPlayback saves the current position into it.
	 */
	long seekWhenPrepared;
	int videoWidth;
	int videoHeight;
	float videoAspectRatio;
	int surfaceWidth;
	int surfaceHeight;
	int currentBufferPercentage;
	boolean buffering;
	PlayerControls mediaController;

	/**
	 * Stays null until the surface exists; setVideoSource and openVideo both test it before
	 * touching the player.
	 */
	SurfaceHolder mSurfaceHolder;
	boolean mPendingOpen;
	Uri mVideoSource;
	Map<String, String> mVideoSourceOption;
	boolean mAutoPlay;

	/**
	 * The screen's listeners, stored by the setters below. openVideo never hands these to the
	 * MediaPlayer; it always attaches its own listener objects.
	 */
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnInfoListener onInfoListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

	public VideoViewHard(Context context) {
		super(context);
		// Registers the callback at construction, so surface creation is seen even when a source
		// is set before the view is attached.
		getHolder().addCallback(new SurfaceCallback(this));
	}

	static void log(VideoViewHard view, String message) {
		view.log(message);
	}

	void log(String message) {
		LogUtil.debug(TAG, message);
	}

	/**
	 * Opens the source now, or when the surface is created if there is none yet. option holds the
	 * request headers for a network source (may be null).
	 */
	public void setVideoSource(Uri source, Map<String, String> option) {
		mVideoSource = source;
		mVideoSourceOption = option;
		// Opening needs a display to attach to, so the source is only remembered here and the
		// pending flag is set.
		if (mSurfaceHolder == null) {
			mPendingOpen = true;
			return;
		}
		// Clears the flag so a later surface creation does not open the same source a second time.
		mPendingOpen = false;
		openVideo();
	}

	void openVideo() {
		if (mVideoSource == null || mSurfaceHolder == null) {
			return;
		}
		// Each open releases any earlier player rather than reusing it, so listeners and state
		// from the last source do not carry over.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		// Every listener object gets this view and works through its package fields, which is why
		// those fields are not private.
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		mediaPlayer.setOnErrorListener(new ErrorListener(this));
		mediaPlayer.setOnInfoListener(new InfoListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
		mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
		mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
		mediaPlayer.setOnTimedTextListener(new TimedTextListener(this));
		// Reset before the new source so the previous video's buffer level is not reported for it.
		currentBufferPercentage = 0;
		try {
			mediaPlayer.setDataSource(getContext(), mVideoSource, mVideoSourceOption);
			mediaPlayer.setDisplay(mSurfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once. PREPARING is set only after it, so a throw above
			// leaves currentState as it was.
			mediaPlayer.prepareAsync();
			currentState = VideoPlayer.STATE_PREPARING;
		} catch (IOException ex) {
			log("openVideo() failed: " + ex);
			new ErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException ex) {
			log("openVideo() failed: " + ex);
			new ErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Lays the view out again for the newly opened video.
	 */
	void renderFrame() {
		requestLayout();
		invalidate();
	}

	/**
	 * Gives the surface the video's size; onMeasure then fits it into the space given.
	 */
	void adjustVideoSize(int width, int height) {
		log("adjustVideoSize() video " + videoWidth + "x" + videoHeight + " surface " + width + "x" + height);
		// The surface buffer takes the video's own size from the fields; the width and height
		// arguments are only logged.
		getHolder().setFixedSize(videoWidth, videoHeight);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the video size only when the spec is UNSPECIFIED, otherwise the size
		// the spec offers, so width and height start as the space given.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// keeps the video's aspect ratio inside the space given
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * True only for a player that has finished preparing: READY, PLAYING, PAUSED or
	 * PLAYBACK_COMPLETED, never ERROR, IDLE or PREPARING.
	 */
	boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != STATE_ERROR
				&& currentState != VideoPlayer.STATE_IDLE
				&& currentState != VideoPlayer.STATE_PREPARING;
	}

	/**
	 * When prepared, this starts at once and records PLAYING as both the current and the wanted
	 * state.
	 */
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = VideoPlayer.STATE_PLAYING;
			targetState = VideoPlayer.STATE_PLAYING;
		} else {
			// PreparedListener starts it once prepared
			targetState = VideoPlayer.STATE_IDLE;
		}
	}

	public void pause() {
		// The player is paused only when it is actually playing. targetState becomes PAUSED in
		// every case, so a player still preparing is paused once PreparedListener runs.
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = STATE_PAUSED;
		}
		targetState = STATE_PAUSED;
	}

	/**
	 * Starts the player again, or opens the source again (at the position stopPlayback kept) when
	 * the player was stopped.
	 */
	public void resumePlayback() {
		// A live player, whether prepared or still preparing, is handled by start(). Without one,
		// the stored source is set again, which opens now or when the surface appears.
		if (mediaPlayer != null) {
			start();
		} else if (mVideoSource != null) {
			setVideoSource(mVideoSource, mVideoSourceOption);
		}
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			// MediaPlayer.seekTo takes int milliseconds. A direct seek replaces any stored
			// position, so that position is zeroed.
			mediaPlayer.seekTo((int) msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	/**
	 * Releases the player; the position is kept for resumePlayback unless playback had completed.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			// After completion the stored position is left unchanged, so a finished video is not
			// resumed at its end.
			if (isInPlaybackState() && currentState != STATE_PLAYBACK_COMPLETED) {
				seekWhenPrepared = mediaPlayer.getCurrentPosition();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			// With the player gone, both states return to IDLE so isInPlaybackState is false until
			// the next open.
			currentState = VideoPlayer.STATE_IDLE;
			targetState = VideoPlayer.STATE_IDLE;
		}
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public long getCurrentPosition() {
		// Reports 0 while preparing, idle or failed, instead of asking a player that may not be
		// ready.
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}
}
