/*
 * Handles the reply to a request for a phone verification code, reading and writing fields of
 * SetPhoneVerifyActivity directly. Both outcomes first dismiss the activity's progress dialog.
 * JsonUtils.parseResponse parses the body, and its code chooses either a toast or, for 3000, the
 * countdown step. That step either binds the timer service or restarts a binder already held, then
 * clears the code field and disables readSecondText.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class SetPhoneGetVerifyCallback extends RequestCallBack<String> {
	
    /**
     * Activity whose progress dialog, timer binder and views this callback changes.
     */
    final SetPhoneVerifyActivity activity;
    
    SetPhoneGetVerifyCallback(SetPhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {				
        com.lidroid.xutils.util.LogUtils.d("Log_getVerifyNum_return:" + responseInfo.result);
        UiUtils.dismissDialogSafely(activity.progressDialog);
        try {
            Option baseJsonInfo = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
            // Codes 3107 and 3108 only show a toast, and only while the activity is alive; any
            // code other than the three checked here shows comit_fail.
            if (baseJsonInfo.getCode() == 3107) {
                if(UiUtils.isActivityAlive(activity)){
                    UiUtils.showToastResource(activity, R.string.code_fail);
                }
            } else if (baseJsonInfo.getCode() == 3108) {
                if(UiUtils.isActivityAlive(activity)){
                    UiUtils.showToastResource(activity, R.string.user_is_to_busy);
                }
            } else if (baseJsonInfo.getCode() == 3000) {
                // With no binder yet, binding the service leaves the timer setup to
                // SetPhoneTimerServiceConnection.onServiceConnected; a running timer is reset
                // rather than started a second time.
                if (activity.timerBinder == null) {
                    activity.startAndBindService();

                }else if(activity.timerBinder.isRunning()){
                    activity.timerBinder.resetTime(3);
                }else{
                    activity.timerBinder.startTimer();
                }
                
                activity.codeEdit.setText("");
                // Nothing in this callback turns readSecondText back on.
                activity.readSecondText.setEnabled(false);
            } else {
                UiUtils.showToastResource(activity, R.string.comit_fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (com.velvalin.dailyup.exception.NetworkException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A transport failure dismisses the dialog and shows comit_fail while the activity is alive.
     */
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        UiUtils.dismissDialogSafely(activity.progressDialog);
        com.lidroid.xutils.util.LogUtils.d(msg);
        if(UiUtils.isActivityAlive(activity)){
            UiUtils.showToastResource(activity, R.string.comit_fail);
        }
    }
    
}
