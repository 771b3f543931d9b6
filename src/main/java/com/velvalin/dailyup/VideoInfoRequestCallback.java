/*
 * Handles the reply for the analysis video's details. On success the reply is parsed with
 * JsonUtils.parseResponse. A code of 3000 means the label holds a JSON array whose entries fill
 * the activity's video, teacher, price and analysis-URL fields. After that, the video buttons and
 * teacher view are refreshed, and an order may be created. A 3202 code only shows CONTENT. A
 * transport failure or parse failure shows ERROR on the analysis state view.
 */
package com.velvalin.dailyup;

import android.util.Log;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.NumberUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoInfoRequestCallback extends RequestCallBack<String>
{
  final PaperExamAnalysisActivity activity;
  final boolean autoPlay;

  /**
   * When autoPlay is set, an order is created right after the details load if the video is not yet
   * bought.
   */
  VideoInfoRequestCallback(PaperExamAnalysisActivity activity, boolean autoPlay)
  {
    this.activity = activity;
    this.autoPlay = autoPlay;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    this.activity.multiStateViewAnalysis.setViewState(MultiStateView.ViewState.ERROR);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    Option option;
    try
    {
      // The application context is passed to the parser here, while the toasts below use the
      // activity's context field.
      option = JsonUtils.parseResponse(responseInfo.result, this.activity.getApplicationContext());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      option = null;
    }
    catch (DataParseException e)
    {
      e.printStackTrace();
      option = null;
    }
    catch (NetworkException e)
    {
      e.printStackTrace();
      option = null;
    }
    // A null option covers all three parse exceptions; ERROR is shown before the toast so the
    // screen offers its retry view.
    if (option == null)
    {
      this.activity.multiStateViewAnalysis.setViewState(MultiStateView.ViewState.ERROR);
      UiUtils.showToastResource(this.activity.context, R.string.net_no_reason);
      return;
    }
    if (option.getCode() == 3000)
    {
      // CONTENT is set before the label is parsed, so a JSONException below leaves the view on
      // CONTENT without refreshing buttons.
      this.activity.multiStateViewAnalysis.setViewState(MultiStateView.ViewState.CONTENT);
      try
      {
        Log.d("testapp", "jsonInfo=" + option.getLabel().toString());
        JSONArray jsonArray = new JSONArray(option.getLabel());
        new ArrayList<>();
        if ((jsonArray != null) && (jsonArray.length() > 0))
        {
          // Each array entry overwrites the same activity fields, so with several entries only the
          // last entry's values remain.
          for (int i = 0; i < jsonArray.length(); i++)
          {
            JSONObject jsonObject = (JSONObject)jsonArray.get(i);
            this.activity.videoId = jsonObject.getString("videoId");
            this.activity.videoName = jsonObject.getString("videoName");
            this.activity.videoImageUrl = jsonObject.getString("videoImage");
            // getInt and getString throw JSONException when a key is missing, which skips the
            // refresh calls and lands in the catch below.
            this.activity.videoTeacherId = jsonObject.getInt("teacherId");
            this.activity.teacherAvatarUrl = jsonObject.getString("photoPath");
            this.activity.teacherName = jsonObject.getString("teacherName");
            this.activity.teacherRank = jsonObject.getString("ranks");
            this.activity.schoolDisplayName = jsonObject.getString("schoolName");
            this.activity.videoPayNum = jsonObject.getString("videoPayNum");
            // videoPayNum is read as a string and passed through NumberUtils.trimTrailingZeros
            // before display.
            this.activity.videoPayNum = NumberUtils.trimTrailingZeros(this.activity.videoPayNum);
            this.activity.videoPath = jsonObject.getString("videoPath");
            this.activity.videoStatus = jsonObject.getInt("vorder");
            this.activity.videoOrder = jsonObject.getInt("order");
            this.activity.analysisUrl = jsonObject.getString("url");
            this.activity.buyState = jsonObject.getInt("isFree");
            Log.d("testapp", "mVideoId=" + this.activity.videoId + "\n" + "mVideoName=" + this.activity.videoName + "\n" + "mVideoImage=" + this.activity.videoImageUrl + "\n" + "mTeacherId=" + this.activity.videoTeacherId + "\n" + "mPhotoPath=" + this.activity.teacherAvatarUrl + "\n" + "mTeacherName=" + this.activity.teacherName + "\n" + "mRanks=" + this.activity.teacherRank + "\n" + "mSchoolName=" + this.activity.schoolDisplayName + "\n" + "mVideoPayNum=" + this.activity.videoPayNum + "\n" + "mVideoPath=" + this.activity.videoPath + "\n" + "mVorder=" + this.activity.videoStatus + "\n" + "mOrder=" + this.activity.videoOrder + "\n" + "mUrlAnalysis=" + this.activity.analysisUrl + "\n" + "mIsFree=" + this.activity.buyState);
          }
          this.activity.updateVideoButtons();
          this.activity.updateTeacherInfo();
          // For example, with autoPlay true, isFree 0 and vorder 0 an order is created; if isFree
          // is 1 or vorder is not 0, no order is created.
          if ((this.autoPlay) && (1 != this.activity.buyState) && (this.activity.videoStatus == 0))
            this.activity.createVideoOrder();
          return;
        }
        // An empty array shows the EMPTY state instead of CONTENT.
        this.activity.multiStateViewAnalysis.setViewState(MultiStateView.ViewState.EMPTY);
        return;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // After a JSONException the code is still 3000, so this check fails and the view stays on
    // CONTENT; codes other than 3000 and 3202 leave the state view unchanged.
    if (option.getCode() == 3202)
      this.activity.multiStateViewAnalysis.setViewState(MultiStateView.ViewState.CONTENT);
  }
}
