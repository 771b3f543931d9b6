/*
 * Creates and versions the SQLite database tasks.db, which holds one tasks table whose columns are
 * TaskModel's column constants. An upgrade drops the table with all its rows and rebuilds it, so
 * stored tasks do not survive a version change.
 */
package com.velvalin.dailyup.servise;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * TasksDBOpenHelper 数据库打开管理类
 */
public class TasksDBOpenHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "tasks.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * empties the table.
	 */
	public static final int DATABASE_VERSION = 3;

	public TasksDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The format string has 21 placeholders, and 21 names follow in the same order. id is
		// INTEGER PRIMARY KEY and every other column is VARCHAR.
		db.execSQL("CREATE TABLE IF NOT EXISTS  tasks"
				+ String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, " +
								"%s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, " +
								"%s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
				TaskModel.ID_COLUMN,
				TaskModel.NAME_COLUMN,
				TaskModel.URL_COLUMN,
				TaskModel.PATH_COLUMN,
				TaskModel.OLD_VEDIO_PATH_COLUMN,

				TaskModel.VEDIO_NAME_COLUMN,
				TaskModel.VEDIO_PHOTO_COLUMN,
				TaskModel.VEDIO_ID_COLUMN,
				TaskModel.KNOWLEDGE_ID_COLUMN,
				TaskModel.TEACHER_ID_COLUMN,

				TaskModel.TEACHER_NAME_COLUMN,
				TaskModel.TEACHER_SUBJECT_COLUMN,
				TaskModel.STATUS_COLUMN,
				TaskModel.STATUS_REPLENISHED_COLUMN,
				TaskModel.SOFAR_COLUMN,

				TaskModel.TOTAL_COLUMN,
				TaskModel.KNOWLEDGE_TITLE_COLUMN,
				TaskModel.USER_ID_COLUMN,
				TaskModel.VEDIO_STATUS_COLUMN,
				TaskModel.LAST_PULL_SUBSCRIBE_TIME_COLUMN,
				TaskModel.ADD_INDEX_COLUMN));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
			db.delete("tasks", null, null);
			db.execSQL("DROP TABLE IF EXISTS tasks");
			onCreate(db);
		}
	}
}
