/*
 * Starts video playback for the analysis activity's current video. A remote path is checked for
 * format, and a local path must exist and is mapped through LocalResourceManager. A RecordInfo is
 * then built from the path, id and name and sent to VideoViewPlayingActivity under the videoinfo
 * extra.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.MediaUtils;
import com.velvalin.dailyup.utils.UiUtils;

class PlayVideoClickListener
  implements View.OnClickListener
{
  final PaperExamAnalysisActivity activity;

  PlayVideoClickListener(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    RecordInfo recordInfo = new RecordInfo();
    if (MediaUtils.isRemotePath(this.activity.videoPath))
    {
      try
      {
        // For a remote path, a non-empty path that isPathInvalid reports as not invalid shows a
        // toast and stops the launch.
        if ((!TextUtils.isEmpty(this.activity.videoPath)) && (!MediaUtils.isPathInvalid(this.activity.videoPath)))
        {
          UiUtils.showToastText(this.activity.context, "资源格式不正确");
          return;
        }
      }
      catch (Exception e)
      {
        // An exception from the remote check is only printed, and playback still starts with the
        // unchanged path.
        e.printStackTrace();
      }
    }
    else
    {
      if (MediaUtils.isPathInvalid(this.activity.videoPath))
      {
        UiUtils.showToastText(this.activity.context, "该资源不存在");
        return;
      }
      try
      {
        // The mapped path replaces videoPath on the activity, so a later click starts from the
        // mapped value.
        this.activity.videoPath = LocalResourceManager.getInstance().getLocalPath(this.activity.videoPath);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    Log.d("testapp", "videopath=" + this.activity.videoPath);
    // The RecordInfo fields are filled as named here: key gets the path, fileName gets videoId and
    // checksum gets videoName.
    recordInfo.setKey(this.activity.videoPath);
    recordInfo.setFileName(this.activity.videoId);
    recordInfo.setChecksum(this.activity.videoName);
    Intent intent = new Intent();
    intent.putExtra("videoinfo", recordInfo);
    intent.setClass(this.activity.context, VideoViewPlayingActivity.class);
    this.activity.startActivityDirect(intent);
  }
}
