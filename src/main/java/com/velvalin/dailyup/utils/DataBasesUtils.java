/*
 * Checks whether a named database file exists under AppConstants.DB_DIR and copies the same-named
 * asset there in 8 KB chunks; the file path is DB_DIR and the name joined by plain string
 * concatenation.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBasesUtils {
	private Context context;

	public DataBasesUtils(Context context) {
		this.context = context;
	}

	public boolean isDatabaseExists(String dbName) {
		try {
			String databaseFilename = AppConstants.DB_DIR + dbName;
			if (!(new File(databaseFilename)).exists()) {
				return false;
			} else {
				return true;
			}

		} catch (SQLiteException e) {

		}
		return true;
	}
	public void copyDatabaseFromAssets(String dbName) throws IOException {
		String dbfile = AppConstants.DB_DIR + dbName;
		File f = new File(AppConstants.DB_DIR);
		if (!f.exists()) {
			// If the directory cannot be created, the method returns without copying and without
			// throwing.
			if (!f.mkdirs()) {
				return;
			}
		}
		// Opening the output truncates any file already at that path.
		FileOutputStream out = new FileOutputStream(dbfile);
		InputStream in = context.getAssets().open(dbName);
		byte[] buffer = new byte[8192];
		int count = 0;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
			out.flush();
		}
		in.close();
		out.close();
	}

	public boolean isDatabaseExist(String dbName) {
		return isDatabaseExists(dbName);
	}
}
