/*
 * Handles the work-room detail reply for WorkRoomsDetailsActivity. The appraise button is enabled
 * as soon as the reply arrives and disabled again for any parsed code other than 3000. An empty
 * body or a transport failure shows the network error view. Code 3202 shows the no-content view,
 * and code 3000 passes the label to parseWorkRoomData.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class WorkRoomsDetailsCallback extends RequestCallBack<String> {
    final WorkRoomsDetailsActivity activity;

    WorkRoomsDetailsCallback(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Option baseJsonInfo;
        activity.appraiseButton.setEnabled(true);
        com.lidroid.xutils.util.LogUtils.d("Log_getWorkRooms_Return:" + responseInfo.result.toString());
        if (StringUtils.isEmpty(responseInfo.result.toString())) {
            activity.showNetError();
            return;
        }
        // Content is shown before parsing, so a body that fails to parse leaves the content view
        // up with the button enabled.
        activity.showContent();
        baseJsonInfo = null;
        try {
            baseJsonInfo = JsonUtils.parseResponse(responseInfo.result, activity);
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (DataParseException e1) {
            e1.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
        if (baseJsonInfo != null) {
            if (baseJsonInfo.getCode() == 3000) {
                try {
                    // Any exception from parseWorkRoomData is only printed, leaving whatever it
                    // had filled in so far on screen.
                    activity.parseWorkRoomData(baseJsonInfo.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (baseJsonInfo.getCode() == 3202) {
                // 3202 disables the button and shows the no-content view, while every other code
                // shows the network error view instead.
                activity.appraiseButton.setEnabled(false);
                activity.showNoContent();
            } else {
                activity.appraiseButton.setEnabled(false);
                activity.showNetError();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.showNetError();
    }
}
