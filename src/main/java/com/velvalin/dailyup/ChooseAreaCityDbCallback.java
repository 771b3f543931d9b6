/*
 * Handles the version-check reply for ChooseAreaActivity. Code 3000 with ziptype 1 stores the
 * version in dbName and the URL in choosedArea, then rebuilds dbNameBuffer as area_<version>.db.
 * If that database exists, updateTask is started on a new thread; otherwise downloadDatabase is
 * called with the URL. Any other code, a ziptype other than 1, a caught parse exception, or a
 * transport failure ends in showNetworkError.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ChooseAreaCityDbCallback extends RequestCallBack<Object> {
    final ChooseAreaActivity activity;

    ChooseAreaCityDbCallback(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder("Log_getCityDB_VersionReturn:")).append(responseInfo.result.toString()).toString());
        try {
            Option option = JsonUtils.parseResponse(responseInfo.result.toString(), activity.getApplicationContext());
            if (option.getCode() == 3000) {
                JSONObject json = new JSONObject(option.getLabel());
                if (json.getInt("ziptype") != 1) {
                    activity.showNetworkError();
                    UiUtils.showToastText(activity, (new StringBuilder("\u8FD4\u56DE\u6570\u636E\u51FA\u95EE\u9898\uFF1Aziptype=")).append(json.getInt("ziptype")).toString());
                } else {
                    activity.dbName = json.getString("zipversion");
                    activity.choosedArea = json.getString("zipurl");
                    // The buffer is reused, so it is cleared before appending to hold exactly one
                    // name; zipversion 7 gives area_7.db, which ChooseAreaLoadRunnable then opens.
                    activity.dbNameBuffer.setLength(0);
                    activity.dbNameBuffer.append((new StringBuilder("area_")).append(activity.dbName).append(".db").toString());
                    com.lidroid.xutils.util.LogUtils.d((new StringBuilder("log_newAreaDBName:")).append(activity.dbNameBuffer).toString());
                    if ((new DataBasesUtils(activity.getApplicationContext())).isDatabaseExists(activity.dbNameBuffer.toString())) {
                        // The list frame is made visible before the load thread starts, so it
                        // appears while rows are still being read.
                        activity.menuHint.setVisibility(View.GONE);
                        activity.listFrame.setVisibility(View.VISIBLE);
                        (new Thread(activity.updateTask)).start();
                    } else {
                        activity.downloadDatabase(activity.choosedArea);
                    }
                }
            } else {
                // All non-3000 codes show the error view; 3201 is also logged, and 3202 adds
                // nothing.
                activity.showNetworkError();
                if (option.getCode() == 3201) {
                    com.lidroid.xutils.util.LogUtils.d("\u8BF7\u6C42\u5185\u5BB9\u975E\u6CD5");
                } else if (option.getCode() == 3202) {}
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showNetworkError();
        } catch (DataParseException e) {
            e.printStackTrace();
            activity.showNetworkError();
        } catch (NetworkException e) {
            e.printStackTrace();
            activity.showNetworkError();
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        // The success path here never dismisses the dialog; ChooseAreaHandler does that once the
        // list is built.
        UiUtils.dismissDialogSafely(activity.progressDialog);
        activity.showNetworkError();
    }
}
