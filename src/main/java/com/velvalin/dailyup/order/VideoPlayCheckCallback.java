/*
 * Handles the reply to a playability check for the video selected in SchoolVideoFragment. When the
 * server answers code 3000 and its label carries a true code flag, a RecordInfo built from the
 * constructor strings and the selected video is passed to VideoViewPlayingActivity; a false flag
 * opens the subscribe dialog instead. The fragment's progress dialog is dismissed after the reply
 * is handled, including when parsing throws a caught exception, and on transport failure.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;

import com.velvalin.dailyup.VideoViewPlayingActivity;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VideoPlayCheckCallback extends RequestCallBack<String> {
    final SchoolVideoFragment fragment;
    final String videoId;
    final String videoName;
    final String videoPic;

    /**
     * The three strings are stored as given and later copied into the record's url, file path and
     * file name.
     */
    VideoPlayCheckCallback(SchoolVideoFragment schoolVideoFragment, String str, String str2, String str3) {
        this.fragment = schoolVideoFragment;
        this.videoId = str;
        this.videoName = str2;
        this.videoPic = str3;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONException e;
        NetworkException e2;
        DataParseException e3;
        try {
            Option result = JsonUtils.parseResponse((String) responseInfo.result, this.fragment.getContext());
            LogUtils.d("Log_videoIsCanPlay_return:" + ((String) responseInfo.result));
            // Any code other than 3000 does nothing beyond dismissing the progress dialog.
            if (result.getCode() == 3000) {
                if (JsonUtils.optBoolean(new JSONObject(result.getLabel()), "code")) {
                    Intent intent = new Intent(this.fragment.getActivity(), VideoViewPlayingActivity.class);
                    RecordInfo record = new RecordInfo();
                    record.setUrl(this.videoId);
                    record.setFilePath(this.videoName);
                    record.setDownloaded(true);
                    // Key and checksum come from the fragment's selectedVideo when the reply
                    // arrives, not from the constructor arguments.
                    record.setKey(this.fragment.selectedVideo.getVedioPath());
                    record.setChecksum(this.fragment.selectedVideo.getVedioName());
                    record.setFileName(this.videoPic);
                    intent.putExtra("videoinfo", record);
                    UiUtils.startActivityWithSlideRight(this.fragment.getActivity(), intent);
                } else {
                    this.fragment.showSubscribeDialog();
                }
            }
        } catch (JSONException e4) {
            e = e4;
            e.printStackTrace();
        } catch (NetworkException e5) {
            e2 = e5;
            e2.printStackTrace();
        } catch (DataParseException e6) {
            e3 = e6;
            e3.printStackTrace();
        }
        // Placed after the try so the dialog also closes when a caught exception cut the handling
        // short.
        UiUtils.dismissDialogSafely(this.fragment.progressDialog);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Transport failure closes the dialog and shows a fixed network-error toast.
        UiUtils.dismissDialogSafely(this.fragment.progressDialog);
        UiUtils.showToastText(this.fragment.getActivity(), "网络异常");
    }
}
