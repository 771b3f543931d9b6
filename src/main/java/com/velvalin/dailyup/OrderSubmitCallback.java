/*
 * Handles the order-detail reply for OrderRechargeInfoActivity by switching its multiStateView
 * between CONTENT and ERROR. The body is parsed into an Option. Code 3000 shows CONTENT, hands the
 * label to parseOrderDetail and then calls refreshView. A parse failure, any other code or a
 * network failure shows ERROR.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 优质课程 --> 订单提交数据回调
 */
class OrderSubmitCallback extends RequestCallBack<String> {
    final OrderRechargeInfoActivity activity;

    OrderSubmitCallback(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Stays null if parsing throws, which sends the reply down the error branch.
        Option option = null;
        com.lidroid.xutils.util.LogUtils.d("log_netOrder_Result:" + responseInfo.result);
        try {
            option = JsonUtils.parseResponse(responseInfo.result,
                    activity.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }

        if (option == null) {
            // If the activity is no longer alive, the reply is dropped without touching the view.
            if (!UiUtils.isActivityAlive(activity))
                return;
            activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            if (option.getCode() == 3000) {
                // CONTENT is set before the label is parsed, so the page shows content even when
                // parseOrderDetail fails.
                activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                //提交订单成功
                try {
                    // Any exception from parseOrderDetail is only logged, and refreshView still
                    // runs after it.
                    activity.parseOrderDetail(option.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.refreshView();
            } else if (option.getCode() == 3202) {
                //订单不存在
                activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                // Code 3202 and every code other than 3000 end in the same ERROR state, so the
                // user sees no difference between them.
                activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        if (!UiUtils.isActivityAlive(activity))
            return;
        // A network failure shows ERROR, but only while the activity is still alive.
        activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);

    }
}
