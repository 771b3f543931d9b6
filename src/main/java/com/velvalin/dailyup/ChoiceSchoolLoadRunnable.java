package com.velvalin.dailyup;

import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.b.f;
import com.lidroid.xutils.util.d;

import java.util.Collections;

class ChoiceSchoolLoadRunnable implements Runnable {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolLoadRunnable(ChoiceSchoolLactionActivity choiceschoollactionactivity) {
        activity = choiceschoollactionactivity;
    }

    @Override
    public void run() {
        activity.dbUtils = DbUtils.a(activity.getApplicationContext(), AppConstants.DB_DIR, activity.cityBuffer.toString());
        if (activity.dataBasesUtils.isDatabaseExists(activity.cityBuffer.toString())) {
            try {
                if (activity.cityList != null && activity.cityList.size() > 0) {
                    activity.cityList.clear();
                }
                activity.cityList = activity.dbUtils.b(f.a(Area.class).a("parent", "=", Integer.valueOf(activity.currentIndex)).b("status", "=", Integer.valueOf(1)));
                if (activity.cityList != null) {
                    Collections.sort(activity.sortCities(activity.cityList), activity.pinyinComparator);
                    d.a((new StringBuilder("Log_mSmallAreaModelList")).append(activity.cityList.size()).toString());
                    activity.handler.sendEmptyMessage(0);
                }
            } catch (com.lidroid.xutils.c.b_2 dbException) {
                dbException.printStackTrace();
            }
        }
    }
}
