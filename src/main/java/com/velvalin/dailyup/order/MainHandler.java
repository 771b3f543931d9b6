/*
 * Applies the fragment's loading states on the handler's looper, so background timers and the
 * countdown thread post message codes instead of touching views. Code 0 follows a true FlagHolder,
 * 1 means no network, 3 ends a pull refresh started offline, and 4 is the load timeout.
 */
package com.velvalin.dailyup.order;

import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;

class MainHandler extends Handler{
    final MainFragment fragment;

    MainHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: //有事件生成
                com.lidroid.xutils.util.LogUtils.d("Log_count:" + fragment.eventCount);
                fragment.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // An eventCount of exactly 7 counts as a complete load and ends the
                // pull-to-refresh indicator.
                if (fragment.eventCount == 7) {
                    fragment.refreshScrollView.onRefreshComplete();
                }

                if (!fragment.refreshDone && fragment.eventCount == 7) {
                    //只响应加载完成事件一次
                    fragment.refreshDone = true;
                    com.lidroid.xutils.util.LogUtils.d("Log_refresh_Sucessed");
                    UrlUtils.trackEvent(fragment.getActivity().getApplicationContext(), "refresh_home_succeed");
                }
                // Keeps focus on the first card until the user first scrolls; the container always
                // has the header card at index 0.
                if (!fragment.userTouched && fragment.cardContainer != null) {
                    fragment.cardContainer.getChildAt(0).setFocusable(true);
                    fragment.cardContainer.getChildAt(0).setFocusableInTouchMode(true);
                    fragment.cardContainer.getChildAt(0).requestFocus();
                }
                break;
            case 1: //无网
                fragment.refreshScrollView.onRefreshComplete();
                // The error view is skipped once a ToggleHolder event has set loadSucceeded, so
                // content already shown stays visible.
                if (!fragment.loadSucceeded) {
                    fragment.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
                break;

            case 3: //无网取消刷新
                fragment.refreshScrollView.onRefreshComplete();
                UiUtils.showToastResource(fragment.getActivity(), R.string.no_net);
                break;

            case 4: //刷新超时
                fragment.refreshScrollView.onRefreshComplete();
                if (!fragment.loadSucceeded) {
                    fragment.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
                // Fewer than 7 events by the time of the timeout is tracked as a failed refresh.
                if (fragment.eventCount < 7) {
                    //刷新失败
                    com.lidroid.xutils.util.LogUtils.d("Log_refresh_Failed");
                    UrlUtils.trackEvent(fragment.context.getApplicationContext(), "refresh_home_failed");
                }
                break;


        }
    }
}
