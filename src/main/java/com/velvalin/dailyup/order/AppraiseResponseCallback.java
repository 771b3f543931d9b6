/*
 * Turns the reply to one review-page request into changes to the fragment's list and state view.
 * The fragment creates one instance per loadData call and passes in the load type. This callback
 * reads and writes the fragment's package-level fields directly. Parse and HTTP failures both end
 * in the ERROR state, and a first-page load ends by letting the fragment redraw its empty view.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class AppraiseResponseCallback extends RequestCallBack<String> {

    private final WorkRoomAppraiseFragment fragment;
    /**
     * Decides whether old rows are cleared and which state is shown for codes other than 3000.
     */
    private final LoadState loadType;

    AppraiseResponseCallback(WorkRoomAppraiseFragment fragment, LoadState loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Stays null if any of the three parse exceptions is thrown, which leads to the ERROR
        // state and a toast.
        Option result = null;
        try {
            com.lidroid.xutils.util.LogUtils.d("Log_getWorkRoomAppraise_Return：" + responseInfo.result);
            result = JsonUtils.parseResponse(responseInfo.result, fragment.getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        }
        if (result == null) {
            fragment.stateView.setViewState(MultiStateView.ViewState.ERROR);
            UiUtils.showToastResource(fragment.getActivity(), R.string.net_no_reason);
        } else {
            if (loadType == LoadState.LOADFIRST) {
                // Cleared before the code is checked, so a first-page reply with any code drops
                // the rows shown before.
                fragment.reviews.clear();
            }
            if (result.getCode() == 3000) {
                List<Lesson> lessons = new ArrayList<>();
                try {
                    // A JSON error leaves lessons empty, so the reply is handled like a page with
                    // no rows.
                    lessons = fragment.parseAppraises(result.getLabel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                int len = lessons.size();
                fragment.reviews.addAll(lessons);
                fragment.adapter.notifyDataSetChanged();
                // With pageSize 20, page 1 with 0 rows shows EMPTY. Page 1 with 7 rows keeps the
                // footer and calls onLoadComplete(false). Page 3 with 5 or 0 rows calls
                // onLoadComplete(false). Any page with 20 rows calls finishLoadMore.
                if (len == 0 && fragment.page == 1) {
                    fragment.stateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else if (len < fragment.pageSize && len > 0 && fragment.page == 1) {
                    fragment.listView.setHideFooterWhenEmpty(false);
                    fragment.listView.onLoadComplete(false);
                } else if (fragment.page > 1 && len < fragment.pageSize) {
                    fragment.listView.onLoadComplete(false);
                } else {
                    fragment.listView.finishLoadMore();
                }
            } else if (result.getCode() == 3202) {
                // Code 3202 shows EMPTY on a first load but keeps the loaded rows visible on a
                // load-more. In both cases loading is completed with false.
                switch (loadType) {
                    case LOADFIRST:
                        fragment.stateView.setViewState(MultiStateView.ViewState.EMPTY);
                        break;
                    case LOADMORE:
                        fragment.listView.setHideFooterWhenEmpty(false);
                        fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        break;
                    default:
                        break;
                }
                fragment.listView.onLoadComplete(false);
            } else {
                switch (loadType) {
                    case LOADFIRST:
                        fragment.stateView.setViewState(MultiStateView.ViewState.ERROR);
                        break;
                    case LOADMORE:
                        fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        break;
                    default:
                        break;
                }
            }
            // Runs after the state is set, so refreshEmptyView can replace the plain EMPTY view
            // with its own hints.
            if (loadType == LoadState.LOADFIRST) {
                fragment.refreshEmptyView();
            }
        }
    }

    @Override
    public void onFailure(HttpException connectException, String s) {
        // Set for first loads and load-more alike, so a failed load-more also swaps the list for
        // the error view.
        fragment.stateView.setViewState(MultiStateView.ViewState.ERROR);
    }

}
