/*
 * Loads the single-coin price for PaySessionActivity. A 3000 response switches to the content
 * view, reads price from the label's JSON object and stores it as the string coinPrice.
 * AmountTextWatcher later parses that string to compute totals. A null parse result, codes 3201
 * and 3202, and HTTP failure all show the error view.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SessionPriceCallback extends RequestCallBack<String> {
    final PaySessionActivity activity;

    SessionPriceCallback(PaySessionActivity paySessionActivity) {
        this.activity = paySessionActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Option resObject = null;
        try {
            resObject = JsonUtils.parseResponse(responseInfo.result, this.activity.getApplicationContext());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e2) {
            e2.printStackTrace();
        } catch (NetworkException e3) {
            e3.printStackTrace();
        }
        // Null means parseResponse threw. The error view is set even if the activity is gone, but
        // the toast only appears while it is alive.
        if (resObject == null) {
            this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            if (UiUtils.isActivityAlive(this.activity)) {
                UiUtils.showToastText(this.activity, this.activity.getResources().getString(R.string.net_no_reason));
            }
            return;
        }
        if (resObject.getCode() == 3000) {
            this.activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            try {
                JSONObject response = new JSONObject(resObject.getLabel());
                // optDouble gives NaN when price is missing, so coinPrice then becomes "NaN". For
                // example, a price of 0.1 gives "0.1" and the label "1象芽=0.1元".
                this.activity.coinPrice = "" + response.optDouble("price");
                this.activity.singlePriceText.setText("1象芽=" + this.activity.coinPrice + "元");
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        } else if (resObject.getCode() == 3201) {
            if (UiUtils.isActivityAlive(this.activity)) {
                this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } else if (resObject.getCode() == 3202 && UiUtils.isActivityAlive(this.activity)) {
            this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // An HTTP failure sets the error view without checking whether the activity is alive.
        this.activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
