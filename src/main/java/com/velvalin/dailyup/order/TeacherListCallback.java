/*
 * Handles the response to the teacher-list request from SchoolTeacherFragment.loadData, writing
 * results straight into the fragment's fields. The body is first turned into an Option by
 * JsonUtils. If that fails or returns null, the error view and a toast are shown. Code 3000
 * carries a data array that parseTeachers turns into entries to append. Code 3202 ends paging, and
 * any other code shows an error on a first load but keeps the content on a load-more. The loadType
 * captured when the request was made decides whether the list is cleared and which state is shown.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TeacherListCallback extends RequestCallBack<String> {
    final SchoolTeacherFragment fragment;
    final LoadState loadType;

    TeacherListCallback(SchoolTeacherFragment fragment, LoadState loadType)
    {
        super();
        this.fragment=fragment;
        this.loadType=loadType;
    }

    @Override
    public void onFailure(HttpException err, String result)
    {
        fragment.stateView.setViewState(ViewState.ERROR);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response)
    {
        Option option=null;
        try
        {
            LogUtils.d("Log_schoolTeacher_Return:" + response.result);
            option = JsonUtils.parseResponse(response.result, fragment.getActivity());
        }
        catch(JSONException e1)
        {
            e1.printStackTrace();
        }
        catch(DataParseException e) {
            e.printStackTrace();
        }
        catch(NetworkException e)
        {
            e.printStackTrace();
        }
        if(option == null)
        {
            fragment.stateView.setViewState(ViewState.ERROR);
            UiUtils.showToastResource(fragment.getActivity(), R.string.net_no_reason);
            return;
        }
        // The list is cleared before the code is checked. A first load that returns 3202 or
        // another code therefore leaves the list empty.
        if(this.loadType == LoadState.LOADFIRST)
            fragment.teachers.clear();
        if(option.getCode() == 3000)
        {
            fragment.stateView.setViewState(ViewState.CONTENT);
            // If data is empty or fails to parse, this stays empty and is handled as a page with
            // zero results.
            List list = new ArrayList();
            try
            {
                String data = (new JSONObject(option.getLabel())).getString("data");
                if(!StringUtils.isEmpty(data))
                    list = fragment.parseTeachers(data);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            fragment.stateView.setViewState(ViewState.CONTENT);
            int count = list.size();
            fragment.teachers.addAll(list);
            fragment.teacherAdapter.notifyDataSetChanged();
            // With pageSize 20: page 1 with 0 items shows empty; page 1 with 12 shows the footer
            // and ends paging; page 3 with 5, or with 0, ends paging. Exactly 20 items on any page
            // calls finishLoadMore, which leaves room for another load-more.
            if(count == 0 && fragment.page == 1)
                fragment.stateView.setViewState(ViewState.EMPTY);
            else
            if(count < fragment.pageSize && count > 0 && fragment.page == 1)
            {
                fragment.listView.setHideFooterWhenEmpty(false);
                fragment.listView.onLoadComplete(false);
            } else
            if(fragment.page > 1 && count < fragment.pageSize)
                fragment.listView.onLoadComplete(false);
            else
                fragment.listView.finishLoadMore();
        } else
        if(option.getCode() == 3202)
        {
            // A switch with no default: LoadState values other than these two change no view state
            // here.
            switch(loadType) {
            case LOADFIRST:
                fragment.stateView.setViewState(ViewState.EMPTY);
                break;
            case LOADMORE:
                fragment.listView.setHideFooterWhenEmpty(false);
                fragment.stateView.setViewState(ViewState.CONTENT);
                break;
            }
            // Paging is ended on code 3202 whatever the load type.
            fragment.listView.onLoadComplete(false);
        } else
        {
            // This branch only sets the view state and makes no listView call.
            switch(loadType) {
            case LOADFIRST:
                fragment.stateView.setViewState(ViewState.ERROR);
                break;
            case LOADMORE:
                fragment.stateView.setViewState(ViewState.CONTENT);
                break;
            }
        }
    }
}
