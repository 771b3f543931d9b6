/*
 * Handles the splash screen's data request for SplashActivity, in a race with
 * SplashCountdownRunnable, which raises splashStage. A reply before stage 3 is parsed; on code
 * 3000 offline is set and the label goes to handleAdResponse. Any other code, any exception, or a
 * transport failure sends the app to jumpToMain.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class SplashDataCallback extends RequestCallBack<String> {
    
    final SplashActivity activity;
    SplashDataCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        
        super.onLoading(total, current, isUploading);
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The data in a reply that arrives at stage 3 or later is not used. A pending message 4
        // is dropped, offline is set (so the countdown sends none), and the app moves on to main
        // here unless it already has.
        if (activity.splashStage >= 3) {
            if (activity.handler != null && activity.handler.hasMessages(4)) {
                activity.handler.removeMessages(4);
            }
            activity.offline = true;
            if (!activity.isFinishing()) {
                activity.jumpToMain();
            }
        } else {
            try {
                com.lidroid.xutils.util.LogUtils.d("splash_data:" + responseInfo.result);

                Option baseJsonInfo = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
                // Setting offline before handleAdResponse makes SplashCountdownRunnable leave its
                // loop at its next check without sending message 4.
                if (baseJsonInfo.getCode() == 3000) {
                    activity.offline = true;

                    activity.handleAdResponse(baseJsonInfo.getLabel());

                } else {
                    com.lidroid.xutils.util.LogUtils.d("splash_data_error");
                    activity.jumpToMain();
                }
            } catch (JSONException e) {
                e.printStackTrace();

                activity.jumpToMain();
            } catch (DataParseException e) {
                e.printStackTrace();

                activity.jumpToMain();
            } catch (NetworkException e) {
                e.printStackTrace();

                activity.jumpToMain();
            } catch (Exception e) {
                e.printStackTrace();

                activity.jumpToMain();
            }

        }
    }
    
    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        com.lidroid.xutils.util.LogUtils.d("splash_data_error:" + error.getExceptionCode());
        activity.jumpToMain();
        if (activity.splashStage >= 3) {
            if (activity.handler != null && activity.handler.hasMessages(4)) {
                activity.handler.removeMessages(4);
            }
            activity.offline = true;
        }
    }
    
}
