/*
 * Handles the reply to the subscription check that the details screen makes after login. It always
 * closes the progress dialog and clears pendingAppraise first. It then records the outcome in
 * payStatus: 2 after a 3000 reply that carries "pay", 4 for any other code and 3 on network
 * failure. With status 2, the teacher's status picks the next step: 1 starts appraising directly,
 * and any other value goes to onAppraiseAction.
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
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeCheckCallback extends RequestCallBack<String> {

    final  WorkRoomsDetailsActivity activity;

    SubscribeCheckCallback(WorkRoomsDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        Option option = null;
        // This is cleared before parsing so that a failed or rejected reply cannot leave the
        // appraise request marked as pending.
        activity.pendingAppraise = false;
        try {
            option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
            if (option.getCode() == 3000) {
                JSONObject baseInfo = new JSONObject(option.getLabel());
                // A 3000 reply without "pay" returns here and leaves payStatus at its previous
                // value.
                if (!baseInfo.has("pay")) {
                    LogUtils.d("log_数据返回出问题：没有“pay”字段");
                    return;
                }
                activity.payStatus = 2;
                if (activity.teacherInfo.getStatus() == 1) {
                    activity.startAppraise();
                } else {
                    activity.onAppraiseAction();
                }
            } else {
                activity.payStatus = 4;
                if (option.getCode() == 3201) {
                    LogUtils.d("log_登录后获取是否订阅当前工作室：baseJsonInfo.getErrorCode() =3201");
                } else if (option.getCode() == 3202) {
                    LogUtils.d("log_登录后获取是否订阅当前工作室：baseJsonInfo.getErrorCode() =3202");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        }
        // option stays null only when parseResponse itself threw. A later JSON error leaves it
        // set, so this log covers only parse failures.
        if (option == null) {
            //解析出现异常
            LogUtils.d("log_登录后获取是否订阅当前工作室：baseJsonInfo == null");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        activity.pendingAppraise = false;
        activity.payStatus = 3;
        LogUtils.d("log_登录后获取是否订阅当前工作室执行：onFailure");
        LogUtils.d("log_error_msg："+error.getMessage());
    }
}
