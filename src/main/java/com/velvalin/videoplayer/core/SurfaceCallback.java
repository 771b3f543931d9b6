/*
 * Relays SurfaceHolder lifecycle events to a VideoViewHard by reading and writing its
 * package-visible fields directly. On creation it stores the holder, then reopens a pending
 * source, resumes, or opens the video. A size change records the surface size and may apply a
 * deferred seek. Destruction clears the holder and stops playback, so the next creation takes the
 * full open path again.
 */
package com.velvalin.videoplayer.core;

import android.view.SurfaceHolder;
import com.velvalin.videoplayer.utils.LogUtil;

class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoViewHard videoView;

	SurfaceCallback(VideoViewHard videoView) {
		this.videoView = videoView;
	}

	// Writes a message through the video view's own logger
	private static void log(VideoViewHard view, String message) {
		view.log(message);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		log(videoView, "surfaceCreated() into, mCurrentState "
				+ videoView.currentState + " mTargetState " + videoView.targetState);

		log(videoView, "surfaceCreated()  holder=[" + holder
				+ "],holder.getSurface()=[" + holder.getSurface() + "]");

		// A holder already stored means setup was done for an earlier creation, so only the
		// reference is refreshed and nothing is reopened.
		if (videoView.mSurfaceHolder != null) {
			videoView.mSurfaceHolder = holder;
			log(videoView, "surfaceCreated() SurfaceHolder already create, retun! ");
			return;
		} else {
			videoView.mSurfaceHolder = holder;
		}

		// A pending open takes priority over autoplay; without autoplay the method returns before
		// the exit log.
		if (videoView.mPendingOpen) {
			videoView.setVideoSource(videoView.mVideoSource, videoView.mVideoSourceOption);
        videoView.renderFrame();
		} else {
			LogUtil.debug("videodev", "autoPlay = " + videoView.mAutoPlay);
			if (videoView.mAutoPlay) {
				if (videoView.mediaPlayer != null
						&& videoView.currentState == 6
						&& videoView.targetState == 7) {
					log(videoView, "surfaceCreated +++++++++ resume");
					videoView.resumePlayback();
				} else {
					log(videoView, "surfaceCreated +++++++++ openVideo");
					videoView.openVideo();
				}
			} else {
				return;
			}
		}
		log(videoView, "surfaceCreated() out");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
                               int w, int h) {
		log(videoView, "surfaceChanged() into，w=" + w + ",h=" + h);

		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		boolean isValidState = (videoView.targetState == VideoPlayer.STATE_PLAYING);
		// The deferred seek runs only once the surface matches the video size; for example, a
		// 1280x720 video on a 1280x720 surface with seekWhenPrepared 5000 seeks to 5000.
		boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
		if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
			if (videoView.seekWhenPrepared != 0) {
				log(videoView, "onPrepared() mSeekWhenPrepared=" + videoView.seekWhenPrepared);
				videoView.seekTo((int) videoView.seekWhenPrepared);
				log(videoView, "onPrepared() (int) mSeekWhenPrepared=" + (int) videoView.seekWhenPrepared);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		log(videoView, "surfaceDestroyed() into,mCurrentState="
				+ videoView.currentState + ",mTargetState=" + videoView.targetState);
		// Clearing the holder before stopping lets a later surfaceCreated pass the early-return
		// check, and catching the exception keeps a failing stop from escaping the callback.
		videoView.mSurfaceHolder = null;
		try {
			videoView.stopPlayback();
		} catch (Exception ex) {
		}
		log(videoView, "surfaceDestroyed() out");
	}
}
