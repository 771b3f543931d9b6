package com.velvalin.dailyup.utils;

/**
 * 视频播放相关的静态常量
 *
 */
public class VideoConstants {

    /**
     * 视频播放的标记
     */
    public static final String VIDEO_PLAY_TAG = "video_rvv_play";

}
