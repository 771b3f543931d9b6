/*
 * Decides what a tapped video does. For an unpaid viewer, the first tap per signed-in user, or per
 * device when signed out, shows a free-viewing notice. The notice's confirm listener stores a
 * record so that later taps skip it. After that, unpaid users can play only videos flagged as
 * free, and other taps get the subscribe dialog. A playable video opens the player with a
 * RecordInfo carrying the ids, the paid state and the video's fields.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.model.KnowledgeVideo;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final KnowledgeDocListActivity activity;

    VideoItemClickListener(KnowledgeDocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KnowledgeVideo v = activity.docs.get(position);
        if (!activity.isPaid) {
            // 判断用户是否登录
            if (UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().getUserId() <= 0) {
                // A user id of zero or less counts as signed out, so the key stays empty and the
                // device id is used instead; user id 42, for example, gives "userId_42".
                activity.pendingTeacher = "";
            } else {
                activity.pendingTeacher = "userId_" + UserInfoCache.getInstance(activity.getApplicationContext()).getUserInfo().getUserId();
            }
            activity.selectedId = UrlUtils.getDeviceId(activity);
            // User and device records share one preferences file, told apart by the userId_
            // prefix.
            SharedPreferences sp = activity.getSharedPreferences("teacher_video_record", Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(activity.pendingTeacher)) {
                if (TextUtils.isEmpty(sp.getString(activity.pendingTeacher, ""))) {
                    JytAlertDialog.showSubscriptionDialog(activity, "", "每个教师可免费观看3次",
                            "确定", true, true, new SaveUserRecordListener(this, sp));
                    // Returning here shows only the notice: the tap neither plays the video nor
                    // logs the click event.
                    return;
                }
            } else if (!TextUtils.isEmpty(activity.selectedId) &&
                    !TextUtils.isEmpty(activity.selectedId) &&
                    TextUtils.isEmpty(sp.getString(activity.selectedId, ""))) {
                JytAlertDialog.showSubscriptionDialog(activity, "", "每个教师可免费观看3次",
                        "确定", true, true, new SaveDeviceRecordListener(this, sp));

                return;
            }

        }
        if (!activity.isPaid && !v.getSelected()) {
            // 判断是否支付
            activity.showSubscribeDialog();
        } else {

            Intent i = new Intent(activity, VideoViewPlayingActivity.class);
            // Fields are filled with values unlike their names: the knowledge id goes in url, the
            // teacher id in filePath, the path in key, the name in checksum and the id in
            // fileName.
            RecordInfo record = new RecordInfo();
            record.setUrl(activity.knowledgeId);
            record.setFilePath(activity.teacherId);
            record.setDownloaded(activity.isPaid);
            record.setKey(v.getPath());
            record.setChecksum(v.getName());
            record.setFileName(v.getId());
            i.putExtra("videoinfo", record);
            UiUtils.startActivityWithSlideRight(activity, i);
        }
        UrlUtils.onEvent(activity.getApplicationContext(), "videolist_vdeo_click");
    }
}
