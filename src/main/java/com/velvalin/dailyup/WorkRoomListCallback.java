/*
 * Turns a work room list response into adapter and state view updates for WorkRoomListActivity. A
 * null envelope shows the error view. Code 3000 parses the label as a JSON array and then either
 * replaces the list (LOADFIRST) or appends to it. Codes 3201 and 3202 set the error, empty or
 * footer state. The refresh spinner is finished only on the 3000 path.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class WorkRoomListCallback extends RequestCallBack<Object> {

    //加载时的类型,加载更多/下拉刷新
    final LoadState loadType;
    final WorkRoomListActivity activity;

    WorkRoomListCallback(WorkRoomListActivity activity, LoadState loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // result is typed Object, so toString is used here and for parsing. A null result throws
        // before any view is updated.
        LogUtils.d("WorkRoomListActivity"+responseInfo.result.toString());
        Option option = null;
        try {
            option = JsonUtils.parseResponse(responseInfo.result.toString(), activity.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        if (option == null) {
            //解析异常，没有数据返回
            activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
            UiUtils.showToastResource(activity, R.string.net_no_reason);
        } else if (option == null && loadType == LoadState.LOADFIRST) {
            activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
            UiUtils.showToastResource(activity, R.string.net_no_reason);
        } else if (option.getCode() == 3000) {
            //请求成功
            activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
            try {
                // The label is parsed once here only to count the raw entries. parseWorkRooms
                // parses it again to build the items, and each count drives different decisions.
                JSONArray array = new JSONArray(option.getLabel());
                if (array != null && array.length() > 0) {
                    List<HomeCustom> homeCustoms = activity.parseWorkRooms(option.getLabel());
                    // Example with pageSize 10: a refresh that returns 6 entries takes this
                    // branch, clears the list, adds the 6 items and sets the footer to (false,
                    // false). A refresh that returns 10 entries goes to the else branch.
                    if (loadType == LoadState.LOADFIRST && array.length() < activity.pageSize) {
                        //下拉刷新,并且原始数据不足一页
                        activity.adapter.clear();
                        if (homeCustoms != null && homeCustoms.size() > 0) {
                            // The raw array is already below pageSize, so this test holds unless
                            // parseWorkRooms returns more items than the array had.
                            if (homeCustoms.size() < activity.pageSize) {
                                activity.adapter.addItems(homeCustoms);
                                activity.adapter.setFooterState(false, false);
                            } else {
                                activity.adapter.addItems(homeCustoms);
                            }
                        } else {
                            activity.adapter.setFooterState(false, false);
                            activity.adapter.updateFooter();
                        }
                    } else {
                        // A full first page or any load-more response lands here. Only a
                        // first-page load clears the existing items before appending.
                        if (loadType == LoadState.LOADFIRST) {
                            activity.adapter.clear();
                        }
                        if (homeCustoms != null && homeCustoms.size() > 0) {
                            activity.adapter.addItems(homeCustoms);
                        } else {
                            // Entries were present but none were parsed, so the footer switches to
                            // (false, true) and is redrawn explicitly.
                            activity.adapter.setFooterState(false, true);
                            activity.adapter.updateFooter();
                        }
                    }
                } else {
                    //没有数据返回
                    if (activity.page == 1) {
                        activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        activity.adapter.setFooterState(false, true);
                        activity.adapter.updateFooter();
                    }
                }
                // This is reached for both non-empty and empty arrays, so the spinner stops either
                // way.
                activity.refreshHelper.getRefreshView().finishRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (option.getCode() == 3201) {
                activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
                UiUtils.showToastText(activity.getApplicationContext(), activity.getResources().getString(R.string.net_no_reason));
            } else if (option.getCode() == 3202) {
                // For 3202 the outcome depends on what is already loaded. With nothing loaded,
                // EMPTY is shown and the method returns before the log below.
                if (activity.adapter.getItems().size() == 0) {
                    activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return;
                }
                // Example with pageSize 10: 4 loaded items set the footer to (false, false) and
                // re-attach the refresh helper to the recycler view. 10 or more loaded items set
                // it to (false, true).
                if (activity.adapter.getItems().size() < activity.pageSize) {
                    activity.adapter.setFooterState(false, false);
                    activity.refreshHelper.attach(activity.recyclerView, activity.adapter);
                } else if (activity.adapter.getItems().size() >= activity.pageSize) {
                    activity.adapter.setFooterState(false, true);
                } else {
                    activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
            //内容不存在
            LogUtils.d("内容不存在");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure changes the view only when the list is empty, and then it shows EMPTY
        // rather than ERROR. Loaded items stay in place, and the refresh is not finished here.
        if (activity.adapter.getItems().size() == 0) {
            activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }
}
