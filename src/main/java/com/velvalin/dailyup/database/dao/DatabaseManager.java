package com.velvalin.dailyup.database.dao;

import android.content.Context;

import com.velvalin.dailyup.servise.TasksDBOpenHelper;

/**
 * Holder of the download-task database (tasks.db); the main screen closes it when it goes away.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final TasksDBOpenHelper helper;

    private DatabaseManager(Context context) {
        helper = new TasksDBOpenHelper(context.getApplicationContext());
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public synchronized void close() {
        helper.close();
        instance = null;
    }
}
