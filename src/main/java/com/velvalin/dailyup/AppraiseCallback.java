/*
 * Handles the server reply to a submitted appraisal for AppraiseActivity. Any reply first closes
 * the progress dialog, then the body is parsed into an Option and a toast is chosen from its code.
 * Code 3000 also posts an empty TextHolder on the default EventBus and finishes the activity. A
 * network failure only shows the appraise_fail toast.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.TextHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/**
 * 提交评论数据回调
 */
class AppraiseCallback extends RequestCallBack<String> {
    final AppraiseActivity activity;

    AppraiseCallback(AppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        com.lidroid.xutils.util.LogUtils.d("Log_Appraise_Return：" + responseInfo.result);
        // Stays null when parsing throws, so every parse failure ends in the generic net_no_reason
        // toast below.
        Option info = null;
        try {
            info = JsonUtils.parseResponse(responseInfo.result, activity.context);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        }
        if (info == null) {
            UiUtils.showToastText(activity, activity.context.getResources().getString(R.string.net_no_reason));
        } else {
            if (info.getCode() == 3000) {
                UiUtils.showToastResource(activity, R.string.appraise_sucess);
                // The event is posted before finish(), so subscribers are notified even though
                // this page then closes.
                EventBus.getDefault().post(new TextHolder(""));
                activity.finish();
            } else if (info.getCode() == 3108) {
                UiUtils.showToastResource(activity, R.string.dont_appraise_again);
            } else {
                UiUtils.showToastResource(activity, R.string.net_no_reason);
            }
        }
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        UiUtils.showToastResource(activity, R.string.appraise_fail);
    }
}
