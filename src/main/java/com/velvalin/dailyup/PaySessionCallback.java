/*
 * Handles the pay request's reply for PaySessionActivity. On success, if the activity is still
 * alive, it closes the progress dialog, re-enables the pay button and passes the parsed code and
 * label to handleOrderResult. If parsing throws, there is no result and nothing further happens.
 * On HTTP failure it re-enables the button, then shows a network toast and closes the dialog.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class PaySessionCallback extends RequestCallBack<String> {
    final PaySessionActivity activity;

    PaySessionCallback(PaySessionActivity paySessionActivity) {
        this.activity = paySessionActivity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // If the activity is gone, nothing is done, and the button stays as it was.
        if (UiUtils.isActivityAlive(this.activity)) {
            Option resObject;
            UiUtils.dismissDialogSafely(this.activity.progressDialog);
            // The button is re-enabled before parsing, so a response that fails to parse still
            // leaves it usable.
            this.activity.payCoinButton.setEnabled(true);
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
                this.activity.handleOrderResult(resObject.getCode(), resObject.getLabel());
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Unlike onSuccess, the button is re-enabled even when the activity is no longer alive.
        // Only the toast and the dialog depend on the activity being alive.
        this.activity.payCoinButton.setEnabled(true);
        if (UiUtils.isActivityAlive(this.activity)) {
            UiUtils.showToastText(this.activity, this.activity.getResources().getString(R.string.net_no_reason));
            UiUtils.dismissDialogSafely(this.activity.progressDialog);
        }
    }
}
