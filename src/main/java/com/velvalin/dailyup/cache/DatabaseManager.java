/*
 * Reference-counts opens of one SQLiteDatabase taken from the helper given to init, which must run
 * before getInstance. The first openDatabase asks the helper for a writable database, and later
 * opens return that same object. closeDatabase decrements the count and closes the database at
 * zero. Every close call also drops the static instance and helper, so init is needed again before
 * the next getInstance.
 */
package com.velvalin.dailyup.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    
    private static DatabaseManager instance;
    
    private static SQLiteOpenHelper helper;
    
    private SQLiteDatabase database;
    
    private AtomicInteger openCount = new AtomicInteger();

    
    /**
     * While an instance exists, a repeated init is ignored and the first helper stays.
     */
    public static synchronized void init(SQLiteOpenHelper helper) {
        if (null == instance) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance(){
        
        if (null == instance)
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase(){
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }
    
    public synchronized void closeDatabase(){
        if(openCount.decrementAndGet() == 0){
            if (database != null)
                database.close();
        }
        if (null != instance) {
            instance = null;
        }
        if (null != helper) {
            helper = null;
        }
    }
}
