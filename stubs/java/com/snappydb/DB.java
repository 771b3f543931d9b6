// Stand-in for SnappyDB's DB: a key-value store with one file per key in its directory, values kept as JSON (Gson).
package com.snappydb;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

public class DB {

    private static final Gson GSON = new Gson();

    private final File dir;

    DB(File dir) {
        this.dir = dir;
    }

    public void put(String key, Object value) throws SnappydbException {
        write(key, GSON.toJson(value));
    }

    /**
     * Values here are JSON read back with Gson, for get and getObject alike, while SnappyDB
     * serializes objects with Kryo.
     */
    public <T> T get(String key, Class<T> className) throws SnappydbException {
        return GSON.fromJson(read(key), className);
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        return GSON.fromJson(read(key), className);
    }

    public boolean exists(String key) throws SnappydbException {
        return file(key).isFile();
    }

    public void del(String key) throws SnappydbException {
        File file = file(key);
        if (file.exists() && !file.delete()) {
            throw new SnappydbException("cannot delete " + key);
        }
    }

    /**
     * Nothing stays open between calls here, so this does nothing, while SnappyDB's close releases
     * its native database.
     */
    public void close() throws SnappydbException {
    }

    /** Deletes the store with all its keys. */
    public void destroy() throws SnappydbException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    private File file(String key) throws SnappydbException {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            throw new SnappydbException(key, e);
        }
    }

    private void write(String key, String json) throws SnappydbException {
        File file = file(key);
        File temp = new File(dir, file.getName() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new SnappydbException("cannot write " + key, e);
        }
        if (!temp.renameTo(file)) {
            throw new SnappydbException("cannot write " + key);
        }
    }

    private String read(String key) throws SnappydbException {
        File file = file(key);
        if (!file.isFile()) {
            throw new SnappydbException("Not Found: " + key);
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                return new String(data, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new SnappydbException("cannot read " + key, e);
        }
    }
}
