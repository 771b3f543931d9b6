/*
 * Handles the server reply that decides whether the web view screen plays its video. If the
 * activity is no longer alive, the reply is dropped; otherwise the progress dialog closes and the
 * envelope is parsed with JsonUtils. For code 3000, the label is read as a JSON object, and its
 * boolean "code" chooses between playVideo and showing pendingDialog. Every other code shows the
 * same net_no_reason toast, and parse errors are only printed.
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
import org.json.JSONObject;

class PayCheckCallback extends RequestCallBack<String> {


    final WebViewActivity activity;

    PayCheckCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The liveness check comes first so that no dialog or view of a finished activity is
        // touched.
        if (UiUtils.isActivityAlive(activity)) {
            UiUtils.dismissDialogSafely(activity.progressDialog);
        } else {
            return;
        }

        try {
            Option option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
            if (option.getCode() == 3000) {
                // A missing label and the literal text "null" are both skipped silently, so the
                // user gets no video and no message.
                if (option.getLabel() != null && !option.getLabel().equals("null")) {
                    JSONObject baseInfo = new JSONObject(option.getLabel());
                    // An object without "code" is also ignored. getBoolean throws JSONException if
                    // the value is neither a boolean nor the text true or false.
                    if (baseInfo.has("code")) {
                        if (baseInfo.getBoolean("code")) {
                            //可以播放
                            activity.playVideo();
                        } else {
                            activity.pendingDialog.show();
                        }
                    }
                }
            } else if (option.getCode() == 3201) {
                UiUtils.showToastResource(activity.getApplicationContext(), R.string.net_no_reason);
            } else if (option.getCode() == 3202) {
                UiUtils.showToastResource(activity.getApplicationContext(), R.string.net_no_reason);
            } else {
                UiUtils.showToastResource(activity.getApplicationContext(), R.string.net_no_reason);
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
    public void onFailure(HttpException error, String msg) {
        if (UiUtils.isActivityAlive(activity)) {
            UiUtils.dismissDialogSafely(activity.progressDialog);
        }
    }
}
