/*
 * Parses the reply to a school video request, fills SchoolVideoFragment's three course lists and
 * sets its state view. The body is parsed into an Option; for code 3000 its label is read as a
 * JSON object whose data, object and other strings hold arrays for newCourses, hotCourses and
 * specCourses. After the lists change, the fragment's adapter is refreshed if it exists, and the
 * view shows CONTENT or EMPTY depending on whether any list has entries. Other codes and transport
 * failures only set the state view, with a toast on some paths.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;
import com.velvalin.dailyup.model.SchoolDetailWeikeSpecialEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SchoolVideosCallback extends RequestCallBack<String> {
    final SchoolVideoFragment fragment;

    SchoolVideosCallback(SchoolVideoFragment schoolVideoFragment) {
        this.fragment = schoolVideoFragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Any parse or network exception is printed and leaves result null, which leads to the
        // toast branch below without touching the state view.
        Option result = null;
        try {
            result = JsonUtils.parseResponse(responseInfo.result, this.fragment.getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        }
        if (result == null) {
            UiUtils.showToastResource(this.fragment.getActivity(), R.string.net_no_reason);
        } else if (result.getCode() == 3000) {
            try {
                LogUtils.d("Log_schoolVideos_Return:" + responseInfo.result);
                // The response is parsed a second time to reach the label; getString throws if
                // data, object or other is missing, and the catch then skips every list update and
                // the state change.
                JSONObject object = new JSONObject(JsonUtils.parseResponse(responseInfo.result, this.fragment.getActivity()).getLabel());
                String data = object.getString("data");
                String object2 = object.getString("object");
                String other = object.getString("other");
                int i;
                JSONObject jb;
                SchoolDetailWeikeEntity sde;
                JSONArray jsonArray;
                // Each list is cleared only when its section is non-empty, so an empty data string
                // leaves the previous newCourses in place.
                if (!StringUtils.isEmpty(data)) {
                    jsonArray = new JSONArray(data);
                    this.fragment.newCourses.clear();
                    // Each element must carry every key read below with the right type; one bad
                    // element throws midway, leaving newCourses cleared and only partly refilled,
                    // and skips the later sections and the state change.
                    for (i = 0; i < jsonArray.length(); i++) {
                        jb = jsonArray.getJSONObject(i);
                        sde = new SchoolDetailWeikeEntity();
                        sde.setPhoto(jb.getString("photo"));
                        sde.setPlayNum(jb.getInt("playNum"));
                        sde.setPraise(jb.getInt("praise"));
                        sde.setRanks(jb.getString("ranks"));
                        sde.setSchool(jb.getString("school"));
                        sde.setSchoolId(jb.getInt("schoolId"));
                        sde.setStudy(jb.getInt("study"));
                        sde.setSubject(jb.getString("subject"));
                        sde.setTeacherName(jb.getString("teacherName"));
                        sde.setTeacherId(jb.getInt("teacherId"));
                        sde.setVedioId(jb.getString("vedioId"));
                        sde.setVedioName(jb.getString("vedioName"));
                        sde.setVedioPath(jb.getString("vedioPath"));
                        sde.setVedioPic(jb.getString("vedioPic"));
                        sde.setSpecialId(jb.getInt("specialId"));
                        sde.setOrder(jb.getInt("order"));
                        this.fragment.newCourses.add(sde);
                    }
                }
                if (!StringUtils.isEmpty(object2)) {
                    jsonArray = new JSONArray(object2);
                    this.fragment.hotCourses.clear();
                    // Same field mapping as for newCourses, written as a while loop, into
                    // hotCourses.
                    i = 0;
                    while (i < jsonArray.length()) {
                        jb = jsonArray.getJSONObject(i);
                        sde = new SchoolDetailWeikeEntity();
                        sde.setPhoto(jb.getString("photo"));
                        sde.setPlayNum(jb.getInt("playNum"));
                        sde.setPraise(jb.getInt("praise"));
                        sde.setRanks(jb.getString("ranks"));
                        sde.setSchool(jb.getString("school"));
                        sde.setSchoolId(jb.getInt("schoolId"));
                        sde.setStudy(jb.getInt("study"));
                        sde.setSubject(jb.getString("subject"));
                        sde.setTeacherName(jb.getString("teacherName"));
                        sde.setTeacherId(jb.getInt("teacherId"));
                        sde.setVedioId(jb.getString("vedioId"));
                        sde.setVedioName(jb.getString("vedioName"));
                        sde.setVedioPath(jb.getString("vedioPath"));
                        sde.setVedioPic(jb.getString("vedioPic"));
                        sde.setSpecialId(jb.getInt("specialId"));
                        sde.setOrder(jb.getInt("order"));
                        this.fragment.hotCourses.add(sde);
                        i++;
                    }
                }
                if (!StringUtils.isEmpty(other)) {
                    jsonArray = new JSONArray(other);
                    this.fragment.specCourses.clear();
                    for (i = 0; i < jsonArray.length(); i++) {
                        jb = jsonArray.getJSONObject(i);
                        // Special-topic entries carry only school id, special id, image, name and
                        // url.
                        SchoolDetailWeikeSpecialEntity sdsee = new SchoolDetailWeikeSpecialEntity();
                        sdsee.setSchoolId(jb.getInt("schoolId"));
                        sdsee.setSpecialId(jb.getInt("specialId"));
                        sdsee.setSpecialImg(jb.getString("specialImg"));
                        sdsee.setSpecialName(jb.getString("specialName"));
                        sdsee.setUrl(jb.getString("url"));
                        this.fragment.specCourses.add(sdsee);
                    }
                }
                LogUtils.d("Log_mList_videosNew.size()" + this.fragment.newCourses.size());
                LogUtils.d("Log_mList_videosHot.size()" + this.fragment.hotCourses.size());
                LogUtils.d("Log_mList_videosSpe.size()" + this.fragment.specCourses.size());
                // The lists are filled even before the fragment has an adapter; once it exists,
                // removeEmptyTabs runs before notifyDataSetChanged.
                if (this.fragment.adapter != null) {
                    this.fragment.removeEmptyTabs();
                    this.fragment.adapter.notifyDataSetChanged();
                }
                // One non-empty list is enough for CONTENT; for example 0 new, 2 hot and 0 special
                // courses shows content.
                if (this.fragment.hotCourses.size() > 0 || this.fragment.newCourses.size() > 0 || this.fragment.specCourses.size() > 0) {
                    this.fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    this.fragment.stateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }
        } else {
            // CONTENT is set first, so any code other than 3201 or 3202 ends on the content view;
            // 3201 replaces it with a toast and ERROR, 3202 with EMPTY.
            this.fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
            if (result.getCode() == 3201) {
                UiUtils.showToastText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.net_no_reason));
                this.fragment.stateView.setViewState(MultiStateView.ViewState.ERROR);
            } else if (result.getCode() == 3202) {
                this.fragment.stateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport failure shows the error view without a toast and leaves the lists as they
        // were.
        this.fragment.stateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
