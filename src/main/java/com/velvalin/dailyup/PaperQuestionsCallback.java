/*
 * Handles each page of practice questions loaded for PaperDetailsActivity. The reply is parsed
 * into an Option whose label holds a JSON array, and each element becomes a
 * PaperExamQuestionEntity appended to activity.questionList. A first load (LOADFIRST) builds a new
 * PaperPagerAdapter and sets CONTENT, while later loads only notify the existing adapter. Empty
 * results, code 3202 and failures set EMPTY or ERROR, or show a toast, depending on the load type.
 */
package com.velvalin.dailyup;

import android.util.Log;
import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.PaperExamQuestionEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步练习 --> 试卷详情回调
 */
class PaperQuestionsCallback extends RequestCallBack<String> {
    final PaperDetailsActivity activity;
    /**
     * loadType decides whether the reply starts the pager from scratch or appends to it; view is
     * the state view to update, and the parse-failure and network-failure paths skip it when null.
     */
    final LoadState loadType;
    final MultiStateView view;

    PaperQuestionsCallback(PaperDetailsActivity activity , LoadState loadType , MultiStateView view){
        this.activity = activity;
        this.loadType = loadType;
        this.view = view;
    }


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (loadType == LoadState.LOADFIRST) {
            activity.hasData = true;
            // hasData is set and the entry at index 0 is dropped before the reply is parsed, so
            // both happen even when the load then fails; remove(0) needs questionList to hold at
            // least one item.
            activity.questionList.remove(0);
        }
        Option option = null;
        try {
            option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }

        // A null Option means parsing threw; the state change and error toast happen only when a
        // state view was given.
        if (option == null) {
            if (view != null) {
                view.setViewState(MultiStateView.ViewState.ERROR);
                UiUtils.showToastResource(activity, R.string.net_no_reason);
            }
        } else {
            if (option.getCode() == 3000) {
                // The guide is shown on first load only when isShowed is set. isShowed is
                // stored as false and scheduleHide is given 3000.
                if (loadType == LoadState.LOADFIRST && activity.isShowed) {
                    // 第一次运行的提示图
                    activity.gestureLayout.setVisibility(View.VISIBLE);
                    PreferencesUtils.putValue(
                            activity.getApplicationContext(),
                            "isShowed", false);
                    activity.scheduleHide(PaperDetailsActivity.HIDE_DELAY_MS);
                }
                try {
                    Log.d("testapp", "jsonInfo=" + option.getLabel().toString());
                    JSONArray Info = new JSONArray(option.getLabel());
                    List<PaperExamQuestionEntity> tempList = new ArrayList<PaperExamQuestionEntity>();
                    // An empty page shows EMPTY only when pageIndex is 1; otherwise nothing
                    // changes.
                    if (Info == null || Info.length() <= 0) {
                        if (activity.pageIndex == 1) {
                            view.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                        return;
                    }
                    for (int i = 0; i < Info.length(); i++) {
                        // Each element must be a JSON object carrying all six keys. A missing key
                        // or a non-object throws JSONException, which drops the whole page,
                        // including items already parsed, and changes no view state.
                        final JSONObject josInfo = (JSONObject) Info.get(i);
                        PaperExamQuestionEntity info = new PaperExamQuestionEntity();
                        info.setSubject(josInfo.getString("subject"));
                        info.setExamQuesId(josInfo.getString("examQuesId"));
                        info.setUrl(josInfo.getString("url"));
                        info.setPaperId(josInfo.getInt("paperId"));
                        info.setUpexamQuesId(josInfo.getInt("upexamQuesId"));
                        info.setNextexamQuesId(josInfo.getInt("nextexamQuesId"));
                        Log.d("testapp", "examQuesId=" + josInfo.getInt("examQuesId"));
                        tempList.add(info);
                    }
                    if (tempList.size() > 0) {
                        activity.questionList.addAll(tempList);
                        Log.d("testapp", "questionList.size()=" + tempList.size() + "&mQuestionList.size()=" + activity.questionList.size());
                    }
                    // A first load replaces the adapter so the pager starts from the fresh list;
                    // later pages rely on notifyDataSetChanged, which needs the adapter made by an
                    // earlier first load.
                    if (loadType == LoadState.LOADFIRST) {
                        view.setViewState(MultiStateView.ViewState.CONTENT);
                        activity.pagerAdapter = activity.new PaperPagerAdapter();
                        activity.contentPager.setAdapter(activity.pagerAdapter);
                    } else {
                        activity.pagerAdapter.notifyDataSetChanged();
                    }
                    // Returning here keeps a loaded page from reaching the 3202 check below; after
                    // a JSONException the code falls through to it instead, where code 3000
                    // matches nothing.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (option.getCode() == 3202) {
                if (loadType == LoadState.LOADFIRST) {
                    // Code 3202 shows EMPTY on a first load; on later loads it only shows the
                    // 题目加载完毕 toast and leaves the pager as it is.
                    view.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    UiUtils.showToastText(activity, "题目加载完毕");
                }
            }
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String s) {
        // A network failure sets ERROR when a state view was given, with no toast.
        if (view != null) {
            view.setViewState(MultiStateView.ViewState.ERROR);
        }
    }
}
