/*
 * Implements CacheStore over table_daydays, storing string values by key. Each method locks on the
 * store object and catches exceptions by printing them, so failures show up only as absent data or
 * a null result. put looks for an existing row with get, then updates or inserts, which keeps one
 * row per key as long as rows are written through put.
 */
package com.velvalin.dailyup.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqliteCacheStore implements CacheStore {
	
	private SQLiteDatabase db;
	
	public SqliteCacheStore(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public void put(CacheData cacheData) {
		synchronized (this) {
			try {
				// get also locks this, which is allowed because the current thread already holds
				// the monitor.
				if (get(cacheData) != null) {
					update(cacheData);
				} else {
					ContentValues values = new ContentValues();
					values.put("key", cacheData.getKey());
					values.put("value", (String)cacheData.getValue());
					db.insert("table_daydays", null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void update(CacheData cacheData) {
		synchronized (this) {
			try {
				ContentValues values = new ContentValues();
				values.put("value", (String)cacheData.getValue());
				// Rewrites the value of every row with this key; a key with no row changes
				// nothing.
				db.update("table_daydays", values, "key" + "=?", new String[]{cacheData.getKey()});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void remove(CacheData cacheData) {
		synchronized (this) {
			try {
				db.delete("table_daydays", "key" + "=?", new String[]{cacheData.getKey()});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public Object get(CacheData cacheData) {
		synchronized (this) {
			Cursor cursor = null;
			try {
				cursor = db.query("table_daydays", new String[] {"value"},
						"key"+"=?" , new String[] {cacheData.getKey()}, null, null, null, null);
				// Only the first matching row's value is returned, and null when none matches.
				if (cursor != null & cursor.moveToFirst()) {
					if (!(cursor.isAfterLast())) {
						return cursor.getString(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}
	}

	@Override
	public List<CacheData> getAll() {
		synchronized (this) {
			Cursor cursor = null;
			CacheData cacheData = null;
			// Stays null when the table has no rows; null is also returned on error, so callers
			// such as CacheManager.loadAll check for it.
			List<CacheData> dataList = null;
			try {
				cursor = db.query("table_daydays", null,null , null, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					dataList = new ArrayList<CacheData>();
					// column 1 holds the key, column 2 the value
					while (!cursor.isAfterLast()) {
						// A row with a null key ends the loop, so rows after it are left out of
						// the list.
						if (cursor.getString(1) == null) {
							break;
						}
						cacheData = new CacheData();
						cacheData.setKey(cursor.getString(1));
						cacheData.setValue(cursor.getString(2));
						dataList.add(cacheData);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return dataList;
		}
	}

}
