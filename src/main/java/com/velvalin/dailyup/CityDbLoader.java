/*
 * On a worker thread, builds the full city list from the local area database. For comeFrom 1 or 3
 * it merges two queries, fills in pinyin and sorts the list, then sets isGetCityEnd and sends
 * message 1. CityHandler builds the list only once the hot-city request has also finished. The
 * activity's cityDb and dbUtils are replaced on each run.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.Collections;
import java.util.List;

class CityDbLoader implements Runnable {
	final ChooseCityActivity activity;

	CityDbLoader(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cityDb = new DataBasesUtils(activity.getApplicationContext());
		// Logs the database name, once through LogUtils and once to standard output.
		LogUtils.d("log_查询的数据库名称：" + activity.dbNameBuffer.toString());
		System.out.println("log_查询的数据库名称：" + activity.dbNameBuffer.toString());
		// 设置存储到手机中的数据库名字
		activity.dbUtils = DbUtils.create(activity,
				AppConstants.DB_DIR,
				activity.dbNameBuffer.toString());
		// Checked with the same name the DbUtils handle was just opened with.
		if (activity.cityDb.isDatabaseExists(activity.dbNameBuffer.toString())) {
			LogUtils.d("area数据库存在");
			try {
				// 清楚内存占用
				if ((activity.allCityList != null)
						&& (activity.allCityList.size() > 0)) {
					// The list is cleared and not replaced, because both query results are
					// appended to it below.
					activity.allCityList.clear();
				}

				List areaFilterList;
				// The first query fetches the rows with ids 1, 18, 792 and 2240. The second
				// fetches every row whose areaCode is six characters long and whose parent is none
				// of those four ids, so children of the four are left out.
				List temp;
				if ((activity.comeFrom == 1) || (activity.comeFrom == 3)) {
					// 查询省级
					areaFilterList = activity.dbUtils.findAll(Selector
							.from(Area.class).where("id", "=", Integer.valueOf(1))
							.or("id", "=", Integer.valueOf(18))
							.or("id", "=", Integer.valueOf(792))
							.or("id", "=", Integer.valueOf(2240)));

					// 查询市级及地区
					temp = activity.dbUtils
							.findAll(Selector
									.from(Area.class)
									.where("length(areaCode)", "=", Integer.valueOf(6))
									.and(WhereBuilder.b("parent", "!=",
											Integer.valueOf(1)))
									.and(WhereBuilder.b("parent", "!=",
											Integer.valueOf(18)))
									.and(WhereBuilder.b("parent", "!=",
											Integer.valueOf(792)))
									.and(WhereBuilder.b("parent", "!=",
											Integer.valueOf(2240))));

					// A null or empty result is skipped, so one empty query only shortens the
					// list.
					if ((areaFilterList != null) && (areaFilterList.size() > 0)) {
						activity.allCityList.addAll(areaFilterList);
					}
					if ((temp != null) && (temp.size() > 0)) {
						activity.allCityList.addAll(temp);
					}

					// The list fillPinyin returns is sorted with the activity's pinyin comparator.
					Collections
							.sort(activity.fillPinyin(activity.allCityList),
									activity.pinyinComparator);
					// The flag must be set before message 1, because the handler builds the list
					// only when this flag and isGetHotCityEnd are both true.
					activity.isGetCityEnd = true;
					activity.handler.sendEmptyMessage(1);
				} else if (activity.comeFrom == 2) {

				}
			} catch (DbException e) {
				// On a database error the flag stays false. CityLocateCallback will then send
				// message 3 and show the hint layout.
				e.printStackTrace();
			}
		} else
			LogUtils.d("area数据库不存在");
	}
}
