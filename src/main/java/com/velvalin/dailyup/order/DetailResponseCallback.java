/*
 * Receives the work-room detail response requested by WorkRoomDetailFragment.loadTeacherDetail and
 * writes it into that fragment. JsonUtils.parseResult first turns the raw body into an Option,
 * whose result code picks the branch. On success, student messages go into workList for the list
 * adapter, and the featured teacher object feeds videoModel and showDetail. The fragment's
 * MultiStateView is switched to content, error or empty by the code, and a transport failure shows
 * the error view, whose retry text calls loadTeacherDetail again. JSON and parse exceptions are
 * only printed, which leaves the state view as it was.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.StarTeacherEntity;
import com.velvalin.dailyup.model.TeacherStudentMessageEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.videoplayer.model.VideoInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DetailResponseCallback extends RequestCallBack<Object> {

    final WorkRoomDetailFragment fragment;

    DetailResponseCallback(WorkRoomDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        com.lidroid.xutils.util.LogUtils
                .d("Log_getWorkRoomDetail_Return:"
                        + responseInfo.result.toString());
        try {
            // A null Option skips every UI update, so the state view keeps whatever state it had
            // before.
            Option option = JsonUtils.parseResult(
                    responseInfo.result.toString(), fragment.getActivity());
            if (option != null) {
                // Code 3000 is the success path: the data string holds an object with a "data"
                // array of student messages and an "object" with the featured teacher.
                if (option.getCode() == 3000) {
                    JSONObject jsonObject = new JSONObject(
                            option.getData());
                    // The array under "data" is read as text and parsed again into a JSONArray.
                    JSONArray array = new JSONArray(
                            jsonObject.getString("data"));
                    // Each entry needs name, photo, school, id and message. A missing key throws
                    // JSONException, which stops the rest of the parsing with earlier entries
                    // already appended and the adapter not yet notified.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject2 = array
                                .getJSONObject(i);
                        TeacherStudentMessageEntity mStudent = new TeacherStudentMessageEntity();
                        mStudent.setName(jsonObject2
                                .getString("name"));
                        mStudent.setPhoto(jsonObject2
                                .getString("photo"));
                        mStudent.setSchool(jsonObject2
                                .getString("school"));
                        mStudent.setId(jsonObject2
                                .getInt("id"));
                        mStudent.setMessage(jsonObject2
                                .getString("message"));
                        // Rows are appended to the existing list; nothing here clears it first.
                        fragment.workList.add(mStudent);
                    }
                    // With no student rows the list view is hidden; a later check hides the whole
                    // students section as well.
                    if (fragment.workList.size() <= 0) {
                        fragment.studentsListView
                                .setVisibility(View.GONE);
                    }
                    JSONObject jsonObject3 = jsonObject
                            .getJSONObject("object");
                    if (jsonObject3 != null) {
                        StarTeacherEntity mStarTeacher = new StarTeacherEntity();
                        mStarTeacher.setId(jsonObject3
                                .getInt("id"));
                        mStarTeacher.setName(jsonObject3
                                .getString("name"));
                        mStarTeacher.setIntroduce(jsonObject3
                                .getString("introduce"));
                        mStarTeacher.setSession(jsonObject3
                                .getString("session"));
                        mStarTeacher.setVedioUrl(jsonObject3
                                .getString("vediourl"));
                        mStarTeacher
                                .setVedioPic(jsonObject3
                                        .getString("vedioPic"));
                        // The video model gets an empty title and the teacher's video URL; the
                        // fragment's play button reads playUrl from it.
                        fragment.videoModel = new VideoInfo();
                        fragment.videoModel.title = "";
                        fragment.videoModel.playUrl = mStarTeacher
                                .getVedioUrl();
                        // showDetail loads the cover picture and fills the expandable introduction
                        // text.
                        fragment.showDetail(mStarTeacher);
                    }
                    if (fragment.workList.size() == 0) {
                        fragment.studentsLayout
                                .setVisibility(View.GONE);
                    }
                    // The adapter is notified once, after all rows are added.
                    fragment.workAdapter
                            .notifyDataSetChanged();
                    // CONTENT is reached only on code 3000 when parsing finished without an
                    // exception.
                    fragment.stateView
                            .setViewState(MultiStateView.ViewState.CONTENT);
                } else if (option.getCode() == 3201) {
                    // Code 3201 shows the net_no_reason toast and the error view, whose retry text
                    // restarts the request.
                    UiUtils.showToast(fragment.getActivity(),fragment.getResources()
                            .getString(R.string.net_no_reason));
                    fragment.stateView
                            .setViewState(MultiStateView.ViewState.ERROR);
                } else if (option.getCode() == 3202) {
                    // Code 3202 shows the empty view; any other code changes nothing.
                    fragment.stateView
                        .setViewState(MultiStateView.ViewState.EMPTY);
                }
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport-level failure shows the error view, so the user can tap retry.
        fragment.stateView.setViewState(MultiStateView.ViewState.ERROR);
    }

}
