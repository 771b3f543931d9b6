// Stand-in for the cyberplayer SDK's BVideoView: a plain View that decodes and shows no video.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps the video path and the play state, reports prepared when started, and counts the position (seconds)
 * with the clock while playing; the duration stays 0 (unknown) because no media is read.
 */
public class BVideoView extends View {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    private String videoPath;
    private boolean playing;
    /** Position in seconds when playback last paused or was moved. */
    private int position;
    private long playingSince;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnPlayingBufferCacheListener onPlayingBufferCacheListener;
    private OnNetworkSpeedListener onNetworkSpeedListener;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setAKSK(String ak, String sk) {
    }

    /**
     * The path is ignored in this stub, which loads no native code; the SDK loads its player
     * libraries from that directory.
     */
    public static void setNativeLibsDirectory(String path) {
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.position = 0;
        this.playing = false;
    }

    /** Starts playing the path set; the prepared callback follows on the main thread. */
    public void start() {
        if (videoPath == null) {
            return;
        }
        playing = true;
        playingSince = SystemClock.elapsedRealtime();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public void resume() {
        if (!playing && videoPath != null) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public void seekTo(double seconds) {
        position = (int) seconds;
        playingSince = SystemClock.elapsedRealtime();
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return position + (int) ((SystemClock.elapsedRealtime() - playingSince) / 1000);
    }

    public int getDuration() {
        return 0;
    }

    /** Nothing is decoded or drawn, so the decoder choice, last frame and cache overlay have no effect. */
    public void setDecodeMode(int mode) {
    }

    public void setRetainLastFrame(boolean retain) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    /**
     * This listener and the error, info, buffer and speed ones are stored but never called here,
     * so playback never completes or fails. The SDK's view calls this one when the video ends.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        this.onPlayingBufferCacheListener = listener;
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
        this.onNetworkSpeedListener = listener;
    }
}
