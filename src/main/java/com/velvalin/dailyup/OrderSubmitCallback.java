package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

import org.json.JSONException;

/**
 * 优质课程 --> 订单提交数据回调
 */
class OrderSubmitCallback extends d<String> {
    final OrderRechargeInfoActivity activity;

    OrderSubmitCallback(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
    }

    @Override
    public void a(e<String> responseInfo) {
        // option stays null on any parse exception and is then shown as ERROR.
        Option option = null;
        com.lidroid.xutils.util.d.a("log_netOrder_Result:" + responseInfo.a);
        try {
            option = JsonUtils.parseResponse(responseInfo.a,
                    activity.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }

        if (option == null) {
            // Skips the view update once the activity is no longer alive; the branch for a
            // non-null option has no such check.
            if (!UiUtils.isActivityAlive(activity))
                return;
            activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            if (option.getCode() == 3000) {
                activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                //提交订单成功
                try {
                    // Any exception from retrieveOrderInfo is only logged, and refreshView still
                    // runs after it.
                    activity.retrieveOrderInfo(option.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.refreshView();
            } else if (option.getCode() == 3202) {
                //订单不存在
                activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

        }
    }

    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        // The same liveness check as above guards the ERROR state on request failure.
        if (!UiUtils.isActivityAlive(activity))
            return;
        activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);

    }
}
