/*
 * Handles the balance request for the payment-success screen. The response is parsed into an
 * Option. Code 3000 means success, and its label is a JSON object whose integer balance is shown
 * in an HTML-coloured line. Any other code, like an HTTP failure, shows a no-money toast while the
 * activity is alive. Exceptions are only printed, and the block after the try then decides what to
 * show from whatever resObject holds.
 */
package com.velvalin.dailyup;

import android.text.Html;
import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceCallback extends RequestCallBack<String> {
    final PaySucessActivity activity;

    BalanceCallback(PaySucessActivity paySucessActivity) {
        this.activity = paySucessActivity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Option resObject = null;
        try {
            resObject = JsonUtils.parseResponse(responseInfo.result, this.activity.context);
            // 3000 is the same success code the other callbacks here check.
            if (resObject.getCode() == 3000) {
                JSONObject jsonObject = new JSONObject(resObject.getLabel());
                this.activity.balance = JsonUtils.optInt(jsonObject, "balance");
                String string = UrlUtils.joinText("余额：", "<font color=#ed6d50>" + this.activity.balance, "</font>", "象芽");
                this.activity.balanceTextView.setText(Html.fromHtml(string));
                return;
            }
            if (UiUtils.isActivityAlive(this.activity)) {
                UiUtils.showToastResource(this.activity, R.string.no_money_session);
            }
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e2) {
            e2.printStackTrace();
        } catch (NetworkException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // This point is reached only after an exception. If resObject is null, parsing failed. If
        // it is non-null with code 3000, reading the label as a JSON object failed, so the label
        // is read as a bare integer instead; for example, "120" gives a balance of 120.
        if (resObject == null) {
            if (UiUtils.isActivityAlive(this.activity)) {
                UiUtils.showToastResource(this.activity, R.string.net_no_reason);
            }
        } else if (resObject.getCode() == 3000) {
            this.activity.balance = Integer.parseInt(resObject.getLabel());
            String string2 = UrlUtils.joinText("余额：", "<font color=#ed6d50>" + this.activity.balance, "</font>", "象芽");
            // Only this path makes the balance view visible.
            this.activity.balanceTextView.setVisibility(View.VISIBLE);
            this.activity.balanceTextView.setText(Html.fromHtml(string2));
        } else if (UiUtils.isActivityAlive(this.activity)) {
            UiUtils.showToastResource(this.activity, R.string.no_money_session);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure gets the same toast as a non-3000 code, and the toast is only shown
        // while the activity is alive.
        if (UiUtils.isActivityAlive(this.activity)) {
            UiUtils.showToastResource(this.activity, R.string.no_money_session);
        }
    }
}
