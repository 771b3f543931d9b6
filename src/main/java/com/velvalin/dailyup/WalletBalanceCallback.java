/*
 * Shows the user's wallet balance on MyWalletActivity from the server reply. The body is parsed
 * into an Option. On code 3000 the label is read as a JSON object, and its balance string is
 * stored in pendingBalance and shown after NumberUtils.trimTrailingZeros. Parse errors, other
 * codes and network failures end in ERROR.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.NumberUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包 --> 获取用户象牙数回调
 */
class WalletBalanceCallback extends RequestCallBack<String> {
    final MyWalletActivity activity;

    WalletBalanceCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Option option = null;
        try {
            com.lidroid.xutils.util.LogUtils.d("Log_getMyMoney_URL_Return:" + responseInfo.result);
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
            activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            if (option.getCode() == 3000) {
                // CONTENT is set before the label is parsed, so a label that is not valid JSON
                // briefly leaves CONTENT and then falls through to ERROR below.
                activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(option.getLabel());
                    activity.pendingBalance = JsonUtils.optString(jsonObject, "balance");
                    activity.walletTextView.setText("" + NumberUtils.trimTrailingZeros(activity.pendingBalance));
                    // Returning here keeps a shown balance from being replaced by the ERROR state
                    // below.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Codes other than 3000 and a label that failed to parse both reach this point; ERROR
            // is skipped when getApplicationContext() returns null.
            if (activity.getApplicationContext() == null)
                return;
            activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
