/*
 * Handles the reply to submitting the entered verification code from SetPhoneVerifyActivity. Every
 * outcome first dismisses the progress dialog. The parsed code then picks a toast, an analytics
 * event through UrlUtils.onEvent, and whether the activity finishes. On code 3000 the activity's
 * phone is copied into its userInfo and saved, two EventBus events go out, and the activity
 * closes.
 */
package com.velvalin.dailyup;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class SetPhoneSubmitVerifyCallback extends RequestCallBack<String> {
            
    final SetPhoneVerifyActivity activity;
            
    SetPhoneSubmitVerifyCallback(SetPhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }
            
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
            	
        com.lidroid.xutils.util.LogUtils.d("log_submitVerify:" + responseInfo.result);
        UiUtils.dismissDialogSafely(activity.progressDialog);
        try {
            Option baseJsonInfo = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
            // A null parse result is reported as a failure with no known reason and stops here,
            // before getCode would be called on it.
            if (baseJsonInfo == null) {
            	if(UiUtils.isActivityAlive(activity)){
		            UiUtils.showToastResource(activity, R.string.net_no_reason);
	            }
                return;
            }
						
            com.lidroid.xutils.util.LogUtils.d("Log_baseJsonInfo.getJsonData()：" + baseJsonInfo.getLabel()
                    + "  baseJsonInfo.getErrorCode()：" + baseJsonInfo.getCode());
            // Codes 3105 and 3106 each log safety_bindingphone_failed and return, leaving the
            // activity open.
            if (baseJsonInfo.getCode() == 3105) {
	            if(UiUtils.isActivityAlive(activity)){
                    UiUtils.showToastResource(activity, R.string.code_long_time);
	            }
                UrlUtils.onEvent(activity.getApplicationContext(), "safety_bindingphone_failed");
                return;
            }
            else if (baseJsonInfo.getCode() == 3106) {
	            if(UiUtils.isActivityAlive(activity)){
                    UiUtils.showToastResource(activity, R.string.code_error);
	            }
                UrlUtils.onEvent(activity.getApplicationContext(), "safety_bindingphone_failed");
                return;
            }
            // 验证成功
            else if (baseJsonInfo.getCode() == 3000) {
                // setPhone must run before saveUserInfo, or the saved record keeps the old number.
                activity.userInfo.setPhone(activity.phone);
                activity.userManager.saveUserInfo(activity.getApplicationContext());
                // PayStatusEvent(1000, 0) and then FlaggedText(true, null) are posted on the
                // default bus before the activity finishes.
                EventBus.getDefault().post(new PayStatusEvent(1000, 0));
                EventBus.getDefault().post(new FlaggedText(true, null));
                UiUtils.showToastResource(activity, R.string.text_phone_bind_sucess);
                UrlUtils.onEvent(activity.getApplicationContext(), "safety_bindingphone_succeed");
                activity.finish();
                
            } else if (baseJsonInfo.getCode() == 3103) {
                // Code 3103 finishes the activity without saving the phone or logging an analytics
                // event.
                UiUtils.showToastResource(activity, R.string.code_phone_used);
                activity.finish();
            } else {
                // Unlisted codes show comit_fail and leave the activity open.
                UiUtils.showToastResource(activity, R.string.comit_fail);
            }
        } catch (JSONException e) {
            // Exceptions are only printed; the dialog was already dismissed and no toast appears.
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
    }
            
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
    
        // A transport failure shows the same code_long_time text as code 3105 and logs the failed
        // binding event, even if the activity is no longer alive.
        UiUtils.dismissDialogSafely(activity.progressDialog);
        com.lidroid.xutils.util.LogUtils.d(msg);
        if(UiUtils.isActivityAlive(activity)){
            UiUtils.showToastResource(activity, R.string.code_long_time);
        }
        UrlUtils.onEvent(activity.getApplicationContext(), "safety_bindingphone_failed");
    }
            
    
}
