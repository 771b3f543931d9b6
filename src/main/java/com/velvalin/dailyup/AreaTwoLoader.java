/*
 * On a worker thread, opens the named area database, queries the children of parentId, sorts them
 * by pinyin and signals the activity's handler with message 0.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.Collections;

class AreaTwoLoader implements Runnable {
	final ChooseAreaTwoActivity activity;

	AreaTwoLoader(ChooseAreaTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The dbUtils handle is reassigned on every run before the existence check, so it always
		// reflects the current dbName.
		activity.dbUtils = DbUtils.create(activity, AppConstants.DB_DIR,
				activity.dbName);

		// A missing database file ends the run silently, and the handler receives no message.
		if (activity.dataBasesUtils.isDatabaseExists(activity.dbName)) {
			try {
				// 清楚内存占用
				if (activity.areas != null && activity.areas.size() > 0) {
					activity.areas.clear();
				}
				// 查询市级及地区
				if (activity.parentId != -1) {
					activity.areas = activity.dbUtils.findAll(Selector
							.from(Area.class).where("parent", "=", activity.parentId));
					Collections.sort(activity.sortByPinyin(activity.areas),
							activity.pinyinComparator);
					// Sent only after a successful query and sort.
					activity.handler.sendEmptyMessage(0);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
