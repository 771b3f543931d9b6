/*
 * Wraps one MediaPlayer per playback. start builds and prepares a fresh player, and its callbacks
 * move the state to playing or back to idle; pause, resume and stop act only from the matching
 * state. Every state change goes through setState so the listener sees it; release is the
 * exception and reports nothing.
 */
package com.velvalin.dailyup.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the audio of one URL with android.media.MediaPlayer and reports its state: 0 idle, 1
 * preparing, 2 playing, 3 paused. A tap on the task's sound row steps it: idle starts, preparing
 * is cancelled, playing pauses, paused resumes.
 */
public class AudioPlayer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    public interface PlayStateListener {
        void onStateChanged(int state);
    }

    public interface PlayErrorListener {
        void onError();
    }

    private final String url;
    private final PlayStateListener stateListener;
    private PlayErrorListener errorListener;
    private MediaPlayer player;
    /**
     * Changed only by setState, except in release.
     */
    private int state = STATE_IDLE;

    public AudioPlayer(String url, PlayStateListener listener) {
        this.url = url;
        this.stateListener = listener;
    }

    public void setPlayErrorListener(PlayErrorListener listener) {
        this.errorListener = listener;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /**
     * Prepares the URL in the background and plays it once prepared; the end of the audio goes
     * back to idle.
     */
    public void start() {
        // Any earlier player is released first, so two never play at once and a repeated start
        // begins the audio from the start.
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                fail();
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // Preparing is reported before prepareAsync, so the listener sees it before onPrepared
            // can report playing.
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            fail();
        }
    }

    public void pause() {
        // Calls in any other state are ignored; for example, pause while preparing does nothing,
        // and cancel is the way out of that state.
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    /** Stops playback (or the preparation) and goes back to idle. */
    public void stop() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    /** Cancels a preparation that has not finished; same as stop. */
    public void cancel() {
        stop();
    }

    /** Lets the player go when its screen closes; no state is reported any more. */
    public void release() {
        releasePlayer();
        // Set directly, not through setState, so a closing screen gets no callback.
        state = STATE_IDLE;
    }

    private void fail() {
        // Idle is reported first, and then the error listener runs.
        stop();
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }
}
