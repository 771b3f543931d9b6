/*
 * Keeps one process-wide TasksDBOpenHelper and hands out its writable database. close shuts the
 * helper and forgets the instance, so the next getInstance builds a new helper.
 */
package com.velvalin.dailyup.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvalin.dailyup.servise.TasksDBOpenHelper;

/**
 * Holder of the download-task database (tasks.db); the main screen closes it when it goes away.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final TasksDBOpenHelper helper;

    private DatabaseManager(Context context) {
        // Holding the application context keeps the singleton from holding on to whichever
        // activity asked first.
        helper = new TasksDBOpenHelper(context.getApplicationContext());
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /** The open tasks database (CacheManagerService's TaskStore reads and writes it). */
    public synchronized SQLiteDatabase getDatabase() {
        // The first call opens or creates the database; later calls return the open one.
        return helper.getWritableDatabase();
    }

    public synchronized void close() {
        helper.close();
        // Clearing the instance lets a later getInstance open the database again instead of using
        // a closed helper.
        instance = null;
    }
}
