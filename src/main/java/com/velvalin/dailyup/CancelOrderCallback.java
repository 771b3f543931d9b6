/*
 * Handles the reply to cancelling an order from OrderRechargeInfoActivity. The progress dialog is
 * closed first on both success and failure, and an empty body is ignored. A parsed code of 3310
 * shows order_cancel_sucess, posts an empty CodeHolder on the default EventBus and schedules a
 * FinishActivityTask to close the activity 800 ms later. Other codes show text_order_delete_failed
 * and log the code, while parse exceptions are only printed.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Timer;

import org.json.JSONException;

/**
 * 撤回申请 --> 取消订单回调
 */
class CancelOrderCallback extends RequestCallBack<String> {
    final OrderRechargeInfoActivity activity;

    CancelOrderCallback(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        if (responseInfo.result == null || responseInfo == null
                || "".equals(responseInfo.result)) {
            // An empty body gets no toast at all, so the user only sees the dialog close.
            return;
        }
        try {
            com.lidroid.xutils.util.LogUtils.d("log_cancelOrder_return:" + responseInfo.result);
            Option option = JsonUtils.parseResponse(responseInfo.result,
                    activity.getApplicationContext());
            if (option == null) {
                UiUtils.showToastResource(activity, R.string.text_data_error);
            } else if (option.getCode() == 3310) { // 删除订单
                UiUtils.showToastResource(activity, R.string.order_cancel_sucess);
                EventBus.getDefault().post(new CodeHolder(""));

                // The activity is finished 800 ms after the toast is shown rather than at once;
                // each success creates its own Timer.
                new Timer().schedule(new FinishActivityTask(this), 800L);
            } else {
                UiUtils.showToastResource(activity, R.string.text_order_delete_failed);
                com.lidroid.xutils.util.LogUtils.d("log_删除ErrorCode;" + option.getCode());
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
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // A network failure closes the dialog but shows no message.
        UiUtils.dismissDialogSafely(activity.progressDialog);
    }

}
