/*
 * Handles the server reply to a request made by AppraiseTeacherActivity and writes the outcome
 * back into that activity's fields. Every reply closes the progress dialog and clears
 * isClickPending so the user can tap again. A parsed code of 3000 with a pay field stores
 * payStatus and sets loginState to 2. A pay value of 1 then opens AppraiseActivity with the
 * teacher's id and name. Any other code sets loginState to 4 and a transport failure sets it to 3,
 * so the activity can tell the three outcomes apart by loginState alone.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AppraiseTeacherCallback extends RequestCallBack<String> {
    final AppraiseTeacherActivity activity;

    AppraiseTeacherCallback(AppraiseTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Option option;
        // The dialog is dismissed and the pending flag cleared before parsing, so both happen even
        // when parsing throws.
        UiUtils.dismissDialogSafely(this.activity.progressDialog);
        // option stays null here only when parseResponse throws one of the caught exceptions,
        // which is what the check after the try block logs.
        option = null;
        this.activity.isClickPending = false;
        try {
            option = JsonUtils.parseResponse(responseInfo.result, this.activity.context);
            if (option.getCode() == 3000) {
                // The label holds a nested JSON object; if it is malformed, the JSONException is
                // only printed and payStatus and loginState keep their old values.
                JSONObject jsonObject = new JSONObject(option.getLabel());
                if (jsonObject.has("pay")) {
                    this.activity.payStatus = jsonObject.getInt("pay");
                    this.activity.loginState = 2;
                    if (this.activity.payStatus == 1) {
                        this.activity.intent.setClass(this.activity.context, AppraiseActivity.class);
                        // The extra key is spelled theacherid, and the receiving screen must read
                        // the same spelling.
                        this.activity.intent.putExtra("theacherid", this.activity.teacherId);
                        this.activity.intent.putExtra("teacherName", this.activity.teacherName);
                        UiUtils.startActivityWithSlideRight(this.activity, this.activity.intent);
                        // The score_succeed event is recorded only on the path that actually opens
                        // the appraisal screen.
                        UrlUtils.recordEvent(this.activity.getApplicationContext(), "score_succeed");
                        this.activity.isClickPending = false;
                    }
                } else {
                    com.lidroid.xutils.util.LogUtils.d("log_数据返回出问题：没有“pay”字段");
                }
            } else {
                // Both listed codes and any other non-3000 code set loginState to 4; 3201 and 3202
                // differ only in what they log.
                this.activity.loginState = 4;
                if (option.getCode() == 3201) {
                    com.lidroid.xutils.util.LogUtils.d("log_登录后获取是否订阅当前教师：baseJsonInfo.getErrorCode() =3201");
                } else if (option.getCode() == 3202) {
                    com.lidroid.xutils.util.LogUtils.d("log_登录后获取是否订阅当前教师：baseJsonInfo.getErrorCode() =3202");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NetworkException e1) {
            e1.printStackTrace();
        } catch (DataParseException e2) {
            e2.printStackTrace();
        }
        if (option == null) {
            com.lidroid.xutils.util.LogUtils.d("log_登录后获取是否订阅当前教师：baseJsonInfo == null");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UiUtils.dismissDialogSafely(this.activity.progressDialog);
        this.activity.isClickPending = false;
        // loginState 3 marks a transport failure, distinct from the server-side rejection (4) set
        // in onSuccess.
        this.activity.loginState = 3;
        com.lidroid.xutils.util.LogUtils.d("log_登录后获取是否订阅当前教师执行：onFailure");
        com.lidroid.xutils.util.LogUtils.d("log_error_msg：" + error.getMessage());
    }
}
