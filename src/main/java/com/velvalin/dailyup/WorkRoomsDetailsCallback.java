package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.lidroid.xutils.c.c;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

import org.json.JSONException;

class WorkRoomsDetailsCallback extends d<String> {
    final WorkRoomsDetailsActivity activity;

    WorkRoomsDetailsCallback(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e<String> responseInfo) {
        Option baseJsonInfo;
        activity.appraiseButton.setEnabled(true);
        com.lidroid.xutils.util.d.a("Log_getWorkRooms_Return:" + responseInfo.a.toString());
        if (StringUtils.isEmpty(responseInfo.a.toString())) {
            activity.showNetError();
            return;
        }
        activity.showContent();
        baseJsonInfo = null;
        try {
            baseJsonInfo = JsonUtils.parseResponse(responseInfo.a, activity);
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
                    activity.parseTeacherJson(baseJsonInfo.getLabel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (baseJsonInfo.getCode() == 3202) {
                activity.appraiseButton.setEnabled(false);
                activity.showEmpty();
            } else {
                activity.appraiseButton.setEnabled(false);
                activity.showNetError();
            }
        }
    }

    @Override
    public void a(c arg0, String arg1) {
        activity.showNetError();
    }
}
