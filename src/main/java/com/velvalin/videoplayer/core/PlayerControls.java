/*
 * Declares the contract for an on-screen controller bar and, nested inside it, the PlayerControl
 * contract that the bar drives. A controller is tied to a view and a player through setAnchorView
 * and setMediaPlayer, and is then shown, hidden or enabled as playback changes. The player side
 * offers start, pause and seek, position and duration queries, source setting, and the capability
 * checks the bar consults.
 */
package com.velvalin.videoplayer.core;

import android.net.Uri;
import android.view.View;

public interface PlayerControls {

    void setTitle(String title);
    void setAnchorView(View view);
    void setMediaPlayer(PlayerControl player);

    void setFullscreen(boolean fullscreen);
    void setMode(int mode);

    boolean isShowing();

    void show();

    void hide();

    // Called by PreparedListener once the player is prepared, and by InfoListener when buffering ends
    void setEnabled(boolean enabled);

    void onBufferingEnd();

    /**
     * 播放控制接口
     */
    interface PlayerControl {

        // 播放控制
        void start();

        void pause();

        void resumePlayback();

        void stopPlayback();

        void releasePlayer();

        void seekTo(long pos);

        boolean isPlaying();
        boolean isPrepared();

        // 播放属性
        void setBufferSize(int size);

        long getDuration();

        long getCurrentPosition();

        void setVolume(float leftVolume, float rightVolume);

        // 链接操作
        void setVideoPath(String path);

        void setVideoURI(Uri uri);

        // 操作判断
        boolean canPause();

        boolean canSeekForward();

        boolean canSeekBackward();

        boolean isFullScreen();

        int getBufferPercentage();
    }
}
