/*
 * Keeps string values in one process-wide map, created on first getInstance; every read and write
 * is synchronized on that single instance.
 */
package com.velvalin.dailyup.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide in-memory layer of the reply cache, in front of the property file.
 */
public class MemoryCache {

    /**
     * Created lazily under the class lock and never reset; clear empties the map but keeps the
     * instance.
     */
    private static MemoryCache instance;

    /**
     * Guarded by the instance lock that every access method takes; get returns null for a missing
     * key.
     */
    private final Map<String, String> values = new HashMap<String, String>();

    private MemoryCache() {
    }

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
