// Stand-in for SnappyDB's DBFactory: opens a key-value store kept in a directory (see DB).
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    private DBFactory() {
    }

    /** The store dbName under the app's files directory. */
    public static DB open(Context context, String dbName) throws SnappydbException {
        return open(context.getFilesDir().getAbsolutePath(), dbName);
    }

    /** The store dbName under folder. */
    public static DB open(String folder, String dbName) throws SnappydbException {
        File dir = new File(folder, dbName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("cannot create " + dir);
        }
        return new DB(dir);
    }
}
