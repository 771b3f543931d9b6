/*
 * Reads region rows from a SQLite file in the app's database directory and turns each row into a
 * SchoolModel. findRegions runs up to three lookups through queryRegions and returns the first
 * result that is not empty. The database is opened once in the constructor and stays open for the
 * object's lifetime.
 */
package com.velvalin.dailyup.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvalin.dailyup.model.SchoolModel;
import com.velvalin.dailyup.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class RegionDatabase {
	private SQLiteDatabase database;
	private String dbName;
	private String tableName;

	public RegionDatabase(Context context, String dbName, String tableName) {
		this.dbName = dbName;
		this.tableName = tableName;
		// The path is AppConstants.DB_DIR joined directly with dbName. Passing null for the cursor
		// factory gives default cursors.
		database = SQLiteDatabase.openOrCreateDatabase(AppConstants.DB_DIR + dbName, null);
	}

	/**
	 * 根据区县id查询数据,如果未查询到,依次按城市条件查询
	 */
	public List<SchoolModel> findRegions(String cityId, String countyId) {
		List<SchoolModel> result = new ArrayList<SchoolModel>();
		// For example, a countyId that matches no county_id but does match city_id rows returns
		// those city rows. If all three queries come back empty, an empty list is returned.
		result = queryRegions(countyId, "county_id = ?"); // 先按区县id查询
		if (result.size() == 0) {
			result = queryRegions(countyId, "city_id = ?"); // 再以区县id作为城市id查询
		}
		if (result.size() == 0) {
			result = queryRegions(cityId, "city_id = ?"); // 最后按城市id查询
		}
		return result;
	}

	/**
	 * 根据条件查询地区数据
	 */
	private List<SchoolModel> queryRegions(String condition, String where) {
		List<SchoolModel> results = new ArrayList<SchoolModel>();
		Cursor result = database.query(tableName, null, where, new String[] { condition }, null, null, null);
		if (result != null && result.moveToFirst()) {
			// Columns are read by position 0 to 6. The loop stops at the first row whose column 1
			// is null, so no rows after it are returned.
			while (!result.isAfterLast() && result.getString(1) != null) {
				SchoolModel region = new SchoolModel();
				// Integer.valueOf throws on a null or non-numeric string. Only column 3 has a null
				// check, mapping null to -1; columns 0, 4, 5 and 6 must always hold numbers.
				region.setId(Integer.valueOf(result.getString(0)));
				region.setName(result.getString(1));
				region.setFirstLetter(result.getString(2));
				if (result.getString(3) != null) {
					region.setCountyId(Integer.valueOf(result.getString(3)));
				} else {
					region.setCountyId(-1);
				}
				region.setCityId(Integer.valueOf(result.getString(4)));
				region.setProvinceId(Integer.valueOf(result.getString(5)));
				region.setStatus(Integer.valueOf(result.getString(6)));
				results.add(region);
				result.moveToNext();
			}
		}
		// The cursor is closed on both paths, whether or not it had any rows.
		if (result != null) {
			result.close();
		}
		return results;
	}
}
