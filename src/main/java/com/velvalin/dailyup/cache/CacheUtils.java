/*
 * Static helpers keep MemoryCache in step with one of two backing stores: the property file
 * (writeThrough, removeFromCache, getFromCache) or a SqliteCacheStore (writeToStore,
 * removeFromStore, fetchFromStore). Writes skip both layers when memory already holds an equal
 * value. Reads try memory first, then the backing store, copying a non-empty hit into memory. Each
 * public method locks the class, so these memory-then-store sequences never interleave with one
 * another.
 */
package com.velvalin.dailyup.cache;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.dailyup.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

public class CacheUtils {

    /**
     * Example: writing key "a" with "x" while memory holds "x" changes nothing; if memory holds
     * "y", both memory and file become "x". The value must be a non-null String because equals is
     * called on it.
     */
    public static synchronized void writeThrough(CacheData cacheData,Context context) {
        if (cacheData == null) {
            return;
        }
        PropertyFileCache fileCache = PropertyFileCache.getInstance(context);
        String key = cacheData.getKey();
        String values = (String) cacheData.getValue();
        LogUtils.d("cache local key:" + key);
        LogUtils.d("cache local values:" + values);
        if (!StringUtils.isEmpty(key)) {
            if (!values.equals(lookupMemory(cacheData))) {
                LogUtils.d("cache local execute");
                MemoryCache.getInstance().put(key, values);
                fileCache.put(key, values);
            }
        }
    }
    
    /**
     * Same skip-if-equal rule as writeThrough, but the second layer is the SQLite store, whose put
     * updates an existing row or inserts one.
     */
    public static synchronized void writeToStore(CacheData cacheData,SqliteCacheStore store) {
        if (cacheData == null) {
            return;
        }
        String key = cacheData.getKey();
        String values = (String) cacheData.getValue();
        if (!StringUtils.isEmpty(key)) {
            if (!values.equals(lookupMemory(cacheData))) {
                MemoryCache.getInstance().put(key, values);
                store.put(cacheData);
            }
        }
    }
    
    /**
     * Clears memory and the property file only; SQLite rows for the key are untouched.
     */
    public static synchronized void removeFromCache(CacheData cacheData,Context context) {
        if (cacheData == null) {
            return;
        }
        String key = cacheData.getKey();
        if (!StringUtils.isEmpty(key)) {
            MemoryCache.getInstance().remove(key);
            PropertyFileCache.getInstance(context).remove(key);
        }
    }
    
    public static synchronized void removeFromStore(CacheData cacheData,SqliteCacheStore store) {
        if (cacheData == null) {
            return;
        }
        String key = cacheData.getKey();
        if (!StringUtils.isEmpty(key)) {
            MemoryCache.getInstance().remove(key);
            store.remove(cacheData);
        }
    }
    
    
    public static synchronized String getFromCache(CacheData cacheData,Context context) {
        String key = null;
        if(cacheData == null) {
            return null;
        } else {
            key = cacheData.getKey();
        }
        if (TextUtils.isEmpty(key) || StringUtils.isEmpty(key)) {
            return null;
        }
        String value = MemoryCache.getInstance().get(key);
        // An empty string in memory counts as a miss, and an empty or null file value is neither
        // cached nor returned.
        if (!StringUtils.isEmpty(value)) {
            return value;
        }else {
            value =  PropertyFileCache.getInstance(context).getString(key);
            if (!StringUtils.isEmpty(value)) {
                MemoryCache.getInstance().put(key, value);
                return value;
            }
        }
        return null;
    }

    public static synchronized String fetchFromStore(CacheData cacheData,SqliteCacheStore store) {
        if (cacheData == null) {
            return null;
        }
        String key = cacheData.getKey();
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        String value = lookupMemory(cacheData);
        if (!StringUtils.isEmpty(value)) {
            return value;
        }
        // The store may be queried three times here, twice for the test and once for the value.
        if (store.get(cacheData) != null && !StringUtils.isEmpty((String) store.get(cacheData))) {
            String cacheRes = (String) store.get(cacheData);
            MemoryCache.getInstance().put(key, cacheRes);
            return cacheRes;
        }
        
        return null;
    }
    
    private static String lookupMemory(CacheData cacheData) {
        return MemoryCache.getInstance().get(cacheData.getKey());
    }
}
