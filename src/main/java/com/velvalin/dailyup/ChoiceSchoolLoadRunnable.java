/*
 * Background task that loads the active areas under currentIndex from the versioned area database
 * named by cityBuffer, sorts them, and sends message 0 to the activity's handler for display. It
 * runs on a plain thread started by the callbacks, so it writes the activity fields dbUtils and
 * cityList off the main thread.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;

import java.util.Collections;

class ChoiceSchoolLoadRunnable implements Runnable {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolLoadRunnable(ChoiceSchoolLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // dbUtils is created before the existence check, so it is replaced on every run even when
        // the database is missing.
        activity.dbUtils = DbUtils.create(activity.getApplicationContext(), AppConstants.DB_DIR, activity.cityBuffer.toString());
        if (activity.dataBasesUtils.isDatabaseExists(activity.cityBuffer.toString())) {
            try {
                if (activity.cityList != null && activity.cityList.size() > 0) {
                    activity.cityList.clear();
                }
                // Only rows whose parent equals currentIndex and whose status is 1 are kept, and
                // findAll replaces the list object that was just cleared.
                activity.cityList = activity.dbUtils.findAll(Selector.from(Area.class).where("parent", "=", Integer.valueOf(activity.currentIndex)).and("status", "=", Integer.valueOf(1)));
                if (activity.cityList != null) {
                    // The order comes from sortCities and pinyinComparator, and the handler is
                    // messaged only when findAll returned a list.
                    Collections.sort(activity.sortCities(activity.cityList), activity.pinyinComparator);
                    LogUtils.d((new StringBuilder("Log_mSmallAreaModelList")).append(activity.cityList.size()).toString());
                    activity.handler.sendEmptyMessage(0);
                }
            } catch (com.lidroid.xutils.exception.DbException dbException) {
                // A DbException leaves the old list cleared and sends no message, so the list is
                // not refreshed.
                dbException.printStackTrace();
            }
        }
    }
}
