/*
 * On a worker thread, loads the areas whose parent is the activity's parentId from the local
 * database, sorts them by pinyin and tells the handler to build the list.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Collections;

class AreaThreeLoader implements Runnable {
    final ChooseAreaThreeActivity activity;

    AreaThreeLoader(ChooseAreaThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DataBasesUtils cityDb = new DataBasesUtils(
                activity.getApplicationContext());
        // If the named database file is absent, nothing is queried and no message is sent.
        if (cityDb.isDatabaseExists(activity.dbName)) {
            try {
                // 清楚内存占用
                if (activity.areas != null && activity.areas.size() > 0) {
                    activity.areas.clear();
                }
                // 查询市级及地区
                if (activity.parentId != -1) {
                    // A parentId of -1 skips the query, so the handler is never signalled.
                    activity.areas = activity.dbUtils.findAll(Selector
                            .from(Area.class).where("parent", "=", activity.parentId));
                    // Sorting finishes before message 0 is sent, so the handler does not read a
                    // half-sorted list.
                    Collections.sort(activity.sortByPinyin(activity.areas),
                            activity.pinyinComparator);
                    activity.handler.sendEmptyMessage(0);
                }
            } catch (DbException e) {
                // A database error is only logged, and no message is sent, so no adapter is built.
                e.printStackTrace();
            }
        }
    }
}
