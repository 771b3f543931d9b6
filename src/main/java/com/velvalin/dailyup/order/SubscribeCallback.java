/*
 * Handles the reply to the POST sent by CourseFragment.subscribe. Success and failure both dismiss
 * the fragment's progress dialog first. A parsed Option with code 3000 counts as a confirmed
 * reservation: it shows a toast, reads the new count from the label JSON, and disables the
 * subscribe button with the same reserved look parseCourses gives for teacher state 1. Any other
 * code only records a failure event.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final CourseFragment fragment;

    SubscribeCallback(CourseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * No start or progress handling here; subscribe has already shown the dialog.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        UiUtils.dismissDialogSafely(fragment.progressDialog);
        com.lidroid.xutils.util.LogUtils.d(new StringBuilder("Login").append((String) responseInfo.result).toString());
        Option option = null;
        try {
            option = JsonUtils.parseResponse((String) responseInfo.result, fragment.getHostActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e2) {
            e2.printStackTrace();
        } catch (NetworkException e3) {
            e3.printStackTrace();
        }
        // Any parse exception leaves option null, and the reply is then dropped with no toast or
        // event.
        if (option == null) {
            return;
        }
        if (option.getCode() == 3000) {
            try {
                UiUtils.showToastText(fragment.getHostActivity(), "\u9884\u7ea6\u6210\u529f");
                // The label must hold a JSON object with an integer count. If it does not, the
                // exception skips the button update and the success event, after the toast has
                // already been shown.
                JSONObject object = new JSONObject(option.getLabel());
                fragment.subscribeCountView.setText("\u5df2\u6709" + object.getInt("count") + "\u4eba\u9884\u7ea6");
                fragment.subscribeButton.setEnabled(false);
                fragment.subscribeButton.setText("\u5df2\u9884\u7ea6");
                fragment.subscribeButton.setBackgroundResource(R.drawable.subscribe_default_bg);
                UrlUtils.recordEvent(fragment.getHostActivity(), "teacherhome_order_succeed");
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else {
            UrlUtils.recordEvent(fragment.getHostActivity(), "teacherhome_order_failed");
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // Transport errors show a toast and record the same failure event as a non-3000 code.
        UiUtils.dismissDialogSafely(fragment.progressDialog);
        UiUtils.showToastText(fragment.getHostActivity(), "\u9884\u7ea6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        UrlUtils.recordEvent(fragment.getHostActivity(), "teacherhome_order_failed");
    }
}
