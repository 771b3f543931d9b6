/*
 * Handles the reply to the city-database version check for ChoiceSchoolLactionActivity and decides
 * whether the local area database can be used or must be downloaded. A parsed code 3000 with
 * ziptype 1 supplies a version and a download URL. The version builds the file name
 * area_<version>.db in cityBuffer, which ChoiceSchoolLoadRunnable and
 * ChoiceSchoolDbDownloadCallback later read. If that file already exists, the list is shown and
 * delayedTask is started on a new thread; otherwise downloadCityDb fetches it. Every other outcome
 * ends in showEmptyState, with a snackbar or toast for some of them.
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

class ChoiceSchoolCityDbCallback extends RequestCallBack<Object> {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolCityDbCallback(ChoiceSchoolLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        com.lidroid.xutils.util.LogUtils.d((new StringBuilder("Log_getCityDB_VersionReturn:")).append(responseInfo.result.toString()).toString());
        try {
            Option option = JsonUtils.parseResponse(responseInfo.result.toString(), activity.getApplicationContext());
            // A null parse result only shows the network-failure snackbar; the empty state is not
            // shown on this path.
            if (option == null) {
                UiUtils.showSnackbar(activity, activity.getResources().getString(R.string.net_fail), com.devspark.appmsg.AppMsg.STYLE_ALERT).show();
            } else if (option.getCode() == 3000) {
                JSONObject json = new JSONObject(option.getLabel());
                // Only ziptype 1 is accepted; any other value shows the empty state and a toast
                // containing the received ziptype.
                if (json.getInt("ziptype") != 1) {
                    activity.showEmptyState();
                    UiUtils.showToastText(activity, (new StringBuilder("\u8FD4\u56DE\u6570\u636E\u51FA\u95EE\u9898\uFF1Aziptype=")).append(json.getInt("ziptype")).toString());
                } else {
                    activity.cityDbName = json.getString("zipversion");
                    // selectedCity receives the download URL from zipurl, which is passed to
                    // downloadCityDb if the file is missing.
                    activity.selectedCity = json.getString("zipurl");
                    // The buffer is shared and reused across checks, so it is cleared before
                    // appending; otherwise a second check would join two names. For example,
                    // zipversion 12 yields area_12.db.
                    activity.cityBuffer.setLength(0);
                    activity.cityBuffer.append((new StringBuilder("area_")).append(activity.cityDbName).append(".db").toString());
                    com.lidroid.xutils.util.LogUtils.d((new StringBuilder("log_newAreaDBName:")).append(activity.cityBuffer).toString());
                    // An existing file with this exact versioned name skips the download, so a new
                    // zipversion from the server always forces a fresh download.
                    if ((new DataBasesUtils(activity.getApplicationContext())).isDatabaseExists(activity.cityBuffer.toString())) {
                        activity.hintLayout.setVisibility(View.GONE);
                        activity.listContainer.setVisibility(View.VISIBLE);
                        (new Thread(activity.delayedTask)).start();
                    } else {
                        activity.downloadCityDb(activity.selectedCity);
                    }
                }
            } else {
                // Every non-3000 code shows the empty state; 3201 and 3202 also show different
                // snackbars, and other codes show nothing more.
                activity.showEmptyState();
                if (option.getCode() == 3201) {
                    com.lidroid.xutils.util.LogUtils.d("\u8BF7\u6C42\u5185\u5BB9\u975E\u6CD5");
                    UiUtils.showSnackbar(activity, activity.getResources().getString(R.string.net_no_reason), com.devspark.appmsg.AppMsg.STYLE_ALERT).show();
                } else if (option.getCode() == 3202) {
                    UiUtils.showSnackbar(activity, activity.getResources().getString(R.string.net_fail), com.devspark.appmsg.AppMsg.STYLE_ALERT).show();
                }
            }
        } catch (JSONException e) {
            // Any parse failure, whether from the response or the nested label, falls back to the
            // empty state.
            e.printStackTrace();
            activity.showEmptyState();
        } catch (DataParseException e) {
            e.printStackTrace();
            activity.showEmptyState();
        } catch (NetworkException e) {
            e.printStackTrace();
            activity.showEmptyState();
        }
    }

    @Override
    public void onFailure(HttpException error, String s) {
        // Views are touched only when UiUtils.isActivityAlive reports the activity alive, because
        // the reply can arrive after it has finished.
        boolean flag = UiUtils.isActivityAlive(activity);
        if (flag) {
            UiUtils.dismissDialogSafely(activity.progressDialog);
            activity.showEmptyState();
        }
    }
}
