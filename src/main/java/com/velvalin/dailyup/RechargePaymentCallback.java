/*
 * Handles the pay request's reply for RechargePaymentActivity. On success, if the activity is
 * alive, it closes the progress dialog, parses the response and passes the code and label to
 * handlePayResult. A parse failure is printed and dropped. On HTTP failure it closes the dialog
 * while the activity is alive, and always sends message 7 to the activity's handler.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class RechargePaymentCallback extends RequestCallBack<String> {
    final RechargePaymentActivity activity;

    RechargePaymentCallback(RechargePaymentActivity rechargePaymentActivity) {
        this.activity = rechargePaymentActivity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (UiUtils.isActivityAlive(this.activity)) {
            Option resObject;
            UiUtils.dismissDialogSafely(this.activity.progressDialog);
            try {
                resObject = JsonUtils.parseResponse(responseInfo.result, this.activity.getApplicationContext());
            } catch (JSONException e) {
                e.printStackTrace();
                resObject = null;
            } catch (DataParseException e2) {
                e2.printStackTrace();
                resObject = null;
            } catch (NetworkException e3) {
                e3.printStackTrace();
                resObject = null;
            }
            if (resObject != null) {
                // Interpreting the result is left entirely to handlePayResult.
                this.activity.handlePayResult(resObject.getCode(), resObject.getLabel());
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (UiUtils.isActivityAlive(this.activity)) {
            UiUtils.dismissDialogSafely(this.activity.progressDialog);
        }
        // Message 7 is sent whether or not the activity is alive.
        this.activity.handler.sendEmptyMessage(7);
    }
}
