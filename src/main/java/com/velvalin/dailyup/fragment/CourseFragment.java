/*
 * Loads one type of the user's courses from the server and shows them as two-line rows (name and
 * info) inside a MultiStateView. getCourseType is the only difference between the course, package
 * and test tabs: subclasses override it, and its value goes into the request's type parameter.
 * Each load sets the view to LOADING, then the reply picks CONTENT, EMPTY or ERROR, and the error
 * view's text retries the same load.
 */
package com.velvalin.dailyup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.base.adapter.BaseListAdapter;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My courses, tab 课程: the teachers the user is subscribed to, until when. The package and test
 * tabs are the same list of another type of course.
 */
public class CourseFragment extends Fragment {

    private MultiStateView stateView;
    /**
     * Holds the raw JSON objects from the last successful load; each load replaces them all at
     * once.
     */
    private BaseListAdapter<JSONObject> adapter;
    private final HttpUtils httpUtils = ImageUtils.getHttpUtils();

    /** 1 subscribed teachers, 2 course packages, 3 test (question) videos. */
    int getCourseType() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course, container, false);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // Tapping the error view's text reruns the whole load, so a retry takes the same path as
        // the first load.
        stateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourses();
            }
        });
        adapter = new BaseListAdapter<JSONObject>(getActivity(), android.R.layout.simple_list_item_2, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row the list offers, or else inflates the simple_list_item_2 layout
                // given to the constructor. A missing name or info key shows as blank, because
                // JSONObject.optString falls back to an empty value.
                View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).optString("name"));
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).optString("info"));
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
        loadCourses();
        return view;
    }

    private void loadCourses() {
        stateView.setViewState(ViewState.LOADING);
        String url = UrlUtils.appendCommonParams("http://user.app.example/user/base/mycourse/getMyCourseList.do?type=" + getCourseType(),
                getActivity().getApplicationContext());
        // An expiry of 0 keeps this GET from being answered out of the HttpUtils response cache,
        // so every load, retries included, goes to the server.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply can arrive after the fragment has been detached; without this check,
                // the view updates below would run against a fragment that has no activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    BaseJsonInfo info = JsonParser.parse(responseInfo.result, getActivity());
                    // 3202 is treated as "no courses" rather than as a failure, so the user sees
                    // the empty view instead of the retry view.
                    if (info.getErrorCode() == 3202) {
                        stateView.setViewState(ViewState.EMPTY);
                        return;
                    }
                    if (info.getErrorCode() != 3000) {
                        stateView.setViewState(ViewState.ERROR);
                        return;
                    }
                    JSONArray rows = new JSONArray(info.getJsonData());
                    // The old rows are dropped only after the data has parsed as an array, so a
                    // data field that is not an array leaves the previous list in the adapter
                    // while the view shows ERROR.
                    adapter.getData().clear();
                    for (int i = 0; i < rows.length(); i++) {
                        adapter.getData().add(rows.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                    // A 3000 reply with an empty array also ends in EMPTY; for example, data []
                    // gives zero rows and the empty view.
                    stateView.setViewState(rows.length() == 0 ? ViewState.EMPTY : ViewState.CONTENT);
                } catch (JSONException e) {
                    stateView.setViewState(ViewState.ERROR);
                } catch (DataParseException e) {
                    stateView.setViewState(ViewState.ERROR);
                } catch (NetworkException e) {
                    stateView.setViewState(ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() != null) {
                    stateView.setViewState(ViewState.ERROR);
                }
            }
        });
    }
}
