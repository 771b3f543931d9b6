/*
 * Background task that opens the versioned area database named by dbNameBuffer. When parentId is
 * not -1, it loads the active areas under that parent, sorts them with pinyinComparator, and sends
 * message 0 to the handler.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Collections;

class ChooseAreaLoadRunnable implements Runnable {
    final ChooseAreaActivity activity;

    ChooseAreaLoadRunnable(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // dbUtils is replaced on every run, before the database is known to exist.
        activity.dbUtils = DbUtils.create(activity.getApplicationContext(), AppConstants.DB_DIR, activity.dbNameBuffer.toString());
        if (activity.dataBasesUtils.isDatabaseExists(activity.dbNameBuffer.toString())) {
            try {
                if (activity.areas != null && activity.areas.size() > 0) {
                    activity.areas.clear();
                }
                // With parentId -1, the existing areas are cleared but no query runs and no
                // message is sent.
                if (activity.parentId != -1) {
                    activity.areas = activity.dbUtils.findAll(Selector.from(Area.class).where("parent", "=", Integer.valueOf(activity.parentId)).and("status", "=", Integer.valueOf(1)));
                    Collections.sort(activity.sortByPinyin(activity.areas), activity.pinyinComparator);
                    activity.handler.sendEmptyMessage(0);
                    return;
                }
            } catch (com.lidroid.xutils.exception.DbException dbException) {
                // A DbException is only printed, and the handler is never told.
                dbException.printStackTrace();
            }
        }
    }
}
