/*
 * Opens the single SQLite file behind the cache and, on first creation, builds its one table of an
 * autoincrement id plus key and value text columns.
 */
package com.velvalin.dailyup.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper {
	
	private static CacheDatabaseHelper instance;
	
	private static final int DB_VERSION = 1; 
	
	
	/**
	 * Synchronized lazy creation makes every caller share one helper, and the context passed on
	 * later calls is ignored.
	 */
	public static synchronized CacheDatabaseHelper getInstance(Context context) {
		if (instance == null) 
			instance = new CacheDatabaseHelper(context, "daydayscache.db", null, DB_VERSION);
		return instance;
	}

	private CacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order id, key, value is what SqliteCacheStore.getAll relies on when it reads key
		// and value at indexes 1 and 2.
		db.execSQL("create table " + "table_daydays" +"(" +
				"id integer primary key autoincrement," +
				"key varchar," +
				"value varchar )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
