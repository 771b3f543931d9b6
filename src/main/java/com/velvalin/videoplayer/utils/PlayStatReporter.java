/*
 * Sends playback statistics events through the EventDispatcher singleton, with one static method
 * per event key. Each method logs through LogUtil and, when AppConfig debug is on, shows a short
 * toast naming the key. It then builds the shared parameter map with buildParams, adds its own
 * time field if it takes one, and dispatches the map under its key. PlayCountHelper's heartbeat
 * calls reportContinuePlay.
 */
package com.velvalin.videoplayer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.eventbus.EventDispatcher;
import com.velvalin.videoplayer.VDVideoViewController;

import java.util.HashMap;

/**
 * 统计上报
 * 
 */
public class PlayStatReporter {

    /**
     * 开始播放
     */
    public static void reportStartPlay(Context context, long currentPlayTime) {
        LogUtil.debug("xiaoming", "reportStartPlay tj8001 currentPlayTime = " + currentPlayTime);
        // The toast appears only while the debug flag is on; with the flag off, the event is sent
        // without any visible notice.
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8001", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        // The time value is stored verbatim as its decimal string, so 15320 becomes "15320". No
        // unit conversion happens in this class.
        params.put("currentPlayTime", String.valueOf(currentPlayTime));
        EventDispatcher.getInstance().dispatchEvent("tj8001", params);
    }

    /**
     * 播放首帧
     */
    public static void reportFirstFrame(Context context, long currentPlayTime) {
        LogUtil.debug("xiaoming", "reportFirstFrame tj8002 currentPlayTime = " + currentPlayTime);
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8002", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        params.put("currentPlayTime", String.valueOf(currentPlayTime));
        EventDispatcher.getInstance().dispatchEvent("tj8002", params);
    }

    /**
     * 退出播放
     */
    public static void reportClosePlay(Context context, long coloseTime) {
        LogUtil.debug("xiaoming", "reportClosePlay tj8003 coloseTime = " + coloseTime);
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8003", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        params.put("closeTime", String.valueOf(coloseTime));
        EventDispatcher.getInstance().dispatchEvent("tj8003", params);
    }

    /**
     * 播放完毕
     */
    public static void reportCompletePlay(Context context) {
        // Events without a time argument dispatch the shared map unchanged.
        LogUtil.debug("xiaoming", "reportCompletePlay tj8004");
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8004", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        EventDispatcher.getInstance().dispatchEvent("tj8004", params);
    }

    /**
     * 拖动开始
     */
    public static void reportSeekStart(Context context, long seekStartTime) {
        LogUtil.debug("xiaoming", "reportSeekStart tj8005 startTime = " + seekStartTime);
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8005", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        params.put("seekStartTime", String.valueOf(seekStartTime));
        EventDispatcher.getInstance().dispatchEvent("tj8005", params);
    }

    /**
     * 拖动结束
     */
    public static void reportSeekStop(Context context, long seekStopTime) {
        LogUtil.debug("xiaoming", "reportSeekStop tj8006 stopTime = " + seekStopTime);
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8006", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        params.put("seekStopTime", String.valueOf(seekStopTime));
        EventDispatcher.getInstance().dispatchEvent("tj8006", params);
    }

    /**
     * 点赞
     */
    public static void reportPraiseBtnClick(Context context) {
        LogUtil.debug("xiaoming", "reportPraiseBtnClick tj8007");
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8007", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        EventDispatcher.getInstance().dispatchEvent("tj8007", params);
    }

    /**
     * 播放
     */
    public static void reportPlayBtnClick(Context context) {
        LogUtil.debug("xiaoming", "reportPlayBtnClick tj8008");
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8008", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        EventDispatcher.getInstance().dispatchEvent("tj8008", params);
    }

    /**
     * 暂停
     */
    public static void reportPauseBtnClick(Context context) {
        LogUtil.debug("xiaoming", "reportPauseBtnClick tj8009");
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8009", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        EventDispatcher.getInstance().dispatchEvent("tj8009", params);
    }

    /**
     * 继续播放
     */
    public static void reportContinuePlay(Context context) {
        // This is reached from the heartbeat in PlayCountHelper when the elapsed seconds hit a
        // multiple of the heartbeat unit while the controller reports playing.
        LogUtil.debug("xiaoming", "reportContinuePlay tj8010");
        if (AppConfig.getInstance().debug) {
            Toast.makeText(context, "开始上报统计点：tj8010", Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> params = buildParams(context);
        EventDispatcher.getInstance().dispatchEvent("tj8010", params);
    }

    /**
     * Builds a new map for each event, with userId from AppConfig, videoId from the current
     * controller's video info, and isLocal. Because the map is fresh on each call, a caller's
     * added field never leaks into another event.
     */
    private static HashMap<String, String> buildParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();

        // 用户ID
        params.put("userId", AppConfig.getInstance().getUserId());
        VDVideoViewController controller = VDVideoViewController.getInstance(context);
        // A null controller, null video info, or a null or empty id each yields an empty videoId
        // instead of no key, so videoId is always present.
        if (controller != null && controller.getVideoInfo() != null
                && !TextUtils.isEmpty(controller.getVideoInfo().getVideoId())) {
            params.put("videoId", controller.getVideoInfo().getVideoId()); // 视频ID
        } else {
            params.put("videoId", "");
        }

        // 本地播放：0, 否：1
        params.put("isLocal", VDVideoViewController.isLocalPlay(context) ? "0" : "1");
        return params;
    }

    private static long toSeconds(long millis) {
        return millis / 1000;
    }

}
