/*
 * Handles the response of WorkRoomDetailFragment.loadTeachers. Each entry of the returned array
 * becomes a TeacherSubscribeEntity in the fragment's teacherList, the teacher section is shown or
 * hidden by whether that list has entries, and the grid adapter is notified. This callback never
 * touches the fragment's MultiStateView. A failure here therefore only logs or shows a toast, and
 * the rest of the page stays as the detail request left it.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.TeacherSubscribeEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TeacherListResponseCallback extends RequestCallBack<Object> {

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        com.lidroid.xutils.util.LogUtils
                .d("Log_getWorkRoomTeachers_Return:"
                        + responseInfo.result.toString());
        try {
            // A null Option from parseResult skips every change, leaving the teacher section's
            // visibility as it was.
            Option option = JsonUtils.parseResult(
                    responseInfo.result.toString(), fragment.getActivity());
            if (option != null) {
                // On code 3000 the data string is parsed directly as a JSON array, not as an
                // object wrapping one as in the detail response.
                if (option.getCode() == 3000) {
                    JSONArray jsonObject = new JSONArray(
                            option.getData());
                    // Every key read here is required. One missing key or wrong type throws
                    // JSONException, which stops the loop with earlier teachers already added and
                    // the grid not notified.
                    for (int i = 0; i < jsonObject.length(); i++) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject(i);
                        TeacherSubscribeEntity subscribe = new TeacherSubscribeEntity();
                        subscribe.setTeacherName(jsonObject2
                                .getString("teacherName"));
                        subscribe.setPhoto(jsonObject2
                                .getString("photo"));
                        subscribe.setSchool(jsonObject2
                                .getString("school"));
                        subscribe.setTeacherId(jsonObject2
                                .getInt("teacherId"));
                        subscribe.setRanks(jsonObject2
                                .getString("ranks"));
                        subscribe.setTeacherInfo(jsonObject2
                                .getString("teacherInfo"));
                        subscribe.setStar(jsonObject2
                                .getInt("star"));
                        subscribe.setSubject(jsonObject2
                                .getString("subject"));
                        subscribe.setSubjectId(jsonObject2
                                .getInt("subjectId"));
                        subscribe.setVedioNum(jsonObject2
                                .getInt("vedioNum"));
                        subscribe.setStudy(jsonObject2
                                .getInt("study"));
                        subscribe.setStudy(jsonObject2
                                .getInt("study"));
                        subscribe.setTeaching(jsonObject2
                                .getString("teaching"));
                        fragment.teacherList.add(subscribe);
                    }
                    // Visibility follows the final list size: an empty array hides the section,
                    // and any entries show it.
                    if (fragment.teacherList.size() <= 0) {
                        fragment.teachersLayout
                                .setVisibility(View.GONE);
                    }else{
                        fragment.teachersLayout
                        .setVisibility(View.VISIBLE);
                    }
                    com.lidroid.xutils.util.LogUtils.d("Log_mTeacherList.size():"+fragment.teacherList.size());
                    // The grid redraws from teacherList, which TeacherItemClickListener also
                    // indexes by position.
                    fragment.teacherAdapter
                            .notifyDataSetChanged();
                } else if (option.getCode() == 3201) {
                    // Code 3201 only shows a toast; the section visibility is left unchanged.
                    UiUtils.showToast(fragment.getActivity(),fragment.getResources()
                            .getString(R.string.net_no_reason));
                } else if (option.getCode() == 3202) {
                    // Code 3202 hides the teacher section; other codes change nothing.
                    fragment.teachersLayout.setVisibility(View.GONE);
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
        // A transport failure is only logged, so the section keeps its current visibility.
        com.lidroid.xutils.util.LogUtils.d("Log_获取工作室教师出问题");
    }

    final WorkRoomDetailFragment fragment;

    TeacherListResponseCallback(WorkRoomDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
