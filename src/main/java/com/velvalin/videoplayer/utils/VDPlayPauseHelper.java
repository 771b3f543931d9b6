/*
 * Toggles playback on the controller singleton for the stored context, reporting a pause or play
 * click to PlayStatReporter before acting. Resuming is replaced by a mobile-data dialog when the
 * context is an Activity, playback is not local and the network is mobile.
 */
package com.velvalin.videoplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.velvalin.videoplayer.VDVideoViewController;

/**
 * 播放暂停逻辑
 *
 */
public class VDPlayPauseHelper {

    @SuppressLint("unused")
    private Context context;

    public VDPlayPauseHelper(Context context) {
        this.context = context;
    }

    /**
     * 播放暂停切换的逻辑处理
     */
    public void togglePlayPause() {
        VDVideoViewController controller = VDVideoViewController.getInstance(context);
        // With no controller, the call does nothing, not even a report.
        if (controller != null) {
            // 判断是暂停还是播放状态
            if (controller.playState.playing) {
                // 暂停
                PlayStatReporter.reportPauseBtnClick(context);
                controller.pause();
                if (controller.shouldNotifyPause()) {
                    controller.notifyPause();
                }
            } else {
                // 播放
                PlayStatReporter.reportPlayBtnClick(context);
                Activity activity = null;
                // A context that is not an Activity cannot host the dialog, so it resumes
                // directly, even on a mobile network.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                // 根据网络状态以及是否本地播放确定是否显示 是否继续播放的对话框
                if (activity != null && !VDVideoViewController.isLocalPlay(context) && NetworkUtil.isMobileNetwork(context)) {// 非本地播放并且使用移动网络
                    final ContinuePlayDialog dialog = new ContinuePlayDialog(this, controller);
                    // In this branch nothing is resumed here; only the dialog is shown.
                    dialog.showMobileDialog(activity);
                } else {// 本地播放或者未使用移动网络
                    controller.prepareResume();
                    controller.resume();
                }
            }
        }
    }
}
