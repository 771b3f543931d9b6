/*
 * Handles the server's reply to an order request made for a DealProvider: the response is parsed
 * into an Option, and code 3302 passes the option's label to the provider's Alipay payment when
 * requestType is 1, together with orderNo, or to its WeChat payment for any other type. Codes
 * 3303, 3312, 3313 and 3309 each show their own string resource, while a parse failure or any
 * other code shows the generic net_no_reason toast. The provider's context is cast to Activity, so
 * it must be one.
 */
package com.velvalin.dailyup.dataprovider;

import android.app.Activity;
import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

/**
 * 服务器端回调
 */
class ServerPayCallback extends RequestCallBack<String> {

    final DealProvider provider;
    final int requestType; // 1 为支付宝支付
    final String orderNo;
    final View button;

    ServerPayCallback(DealProvider provider, int type, String orderNo,
                      View v) {
        this.provider = provider;
        this.requestType = type;
        this.orderNo = orderNo;
        this.button = v;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Once the activity is no longer alive nothing happens, not even dismissing the dialog.
        if (UiUtils.isActivityAlive((Activity) provider.context)) {
            UiUtils.dismissDialogSafely(provider.progressDialog);
            LogUtils.i("---------------支付信息:" + responseInfo.result.toString());
            Option raw = null;
            try {
                raw = JsonUtils.parseResponse(responseInfo.result, provider.context
                        .getApplicationContext());
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (DataParseException e2) {
                e2.printStackTrace();
            } catch (NetworkException e3) {
                e3.printStackTrace();
            }
            // raw stays null when parsing threw, since each exception above is only printed.
            if (raw == null) {
                UiUtils.showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.net_no_reason));
            } else if (raw.getCode() == 3302) {
                // An exception from starting the payment is only printed, so the user sees no
                // toast for it.
                try {
                    if (requestType == 1)
                        provider.payAlipay(raw.getLabel(), orderNo);
                    else
                        provider.payWechat(raw.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (raw.getCode() == 3303)
                UiUtils.showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.creat_order_failed));
            else if (raw.getCode() == 3312) {
                UiUtils.showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.order_is_pay));
            } else if (raw.getCode() == 3313) {
                UiUtils.showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.order_is_pass));
            } else if (raw.getCode() == 3309) {
                UiUtils.showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.order_is_no_find));
            }
            else
                UiUtils.showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.net_no_reason));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // This re-enables the view given to the constructor, and it and the toast happen even when
        // the activity is gone; only the dialog dismissal below depends on the activity being
        // alive.
        button.setEnabled(true);
        UiUtils
                .showToastIfValid(provider.context, provider.context
                        .getResources().getString(R.string.net_no_reason));
        LogUtils.d("返回错误支付code:" + error.getExceptionCode());
        if (UiUtils.isActivityAlive((Activity) provider.context))

        UiUtils.dismissDialogSafely(provider.progressDialog);
    }

}
