/*
 * Fronts the cache layers: put, update, remove and get delegate to CacheUtils, which works on
 * MemoryCache plus PropertyFileCache. loadAll copies SQLite rows into memory, and preload copies
 * the property-file values of the keys given to setKeys. The manager and its SQLite store are
 * static and tied to the application context. clear drops both references, so the next getInstance
 * builds a fresh manager without the earlier key list.
 */
package com.velvalin.dailyup.cache;

import android.content.Context;

import com.velvalin.dailyup.utils.StringUtils;

import java.util.List;

/**
 * 
 *  使用：
 *  可以使用  Application 作为上下文
 *  可以调用 	reload(),loadAll(), preload() 预加载一下数据
 *  在 onDestory捕获调用
 *  调用 clear() 方法手动清理缓存数据
 *  
 *  再预加载数据之后，可以使用put(),remove(),get()方法
 *  执行一些剩余的缓存操作
 */
public class CacheManager {
    private static final boolean DEBUG = true;
    private static CacheManager instance;
    private static SqliteCacheStore sqliteStore;
    private Context context;
    private List<String> keys;


    private CacheManager(Context context){
        // Holding the application context keeps a short-lived context out of this static
        // singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }


    public void put(CacheData cacheData) {
        CacheUtils.writeThrough(cacheData, context);
    }

    public void update(CacheData cacheData) {
        put(cacheData);
    }

    public void remove(CacheData cacheData) {
        CacheUtils.removeFromCache(cacheData, context);
    }

    public Object get(CacheData cacheData) {
        return CacheUtils.getFromCache(cacheData, context);
    }

    /**
     * Only memory is emptied; property-file entries and SQLite rows stay, so a later preload or
     * loadAll can refill it.
     */
    public void clear() {
        if (sqliteStore != null) {
            sqliteStore = null;
        }
        if (instance != null) {
            instance = null;
        }
        MemoryCache.getInstance().clear();
    }

    /**
     * Does nothing until setKeys supplies a non-empty list; empty keys are skipped, and each other
     * key gets whatever the property file returns for it.
     */
    public void preload(Context context) {
        if (keys != null && keys.size() > 0) {
            PropertyFileCache fileCache = PropertyFileCache.getInstance(context);
            MemoryCache memoryCache = MemoryCache.getInstance();
            for (String key : keys) {
                if (StringUtils.isEmpty(key)) continue;
                memoryCache.put(key, fileCache.getString(key));
            }
        }
    }

    /**
     * Copies every SQLite row into memory. A null or empty result leaves memory unchanged. The
     * store over the cache database is opened on first use.
     */
    public void loadAll() {
        if (sqliteStore == null) {
            sqliteStore = new SqliteCacheStore(CacheDatabaseHelper.getInstance(context).getWritableDatabase());
        }
        List<CacheData> list = sqliteStore.getAll();
        if (list != null && list.size() > 0) {
            MemoryCache memoryCache = MemoryCache.getInstance();
            for (CacheData data : list) {
                // The cast holds because getAll fills values from cursor strings.
                memoryCache.put(data.getKey(), (String) data.getValue());
            }
        }
    }
    /**
     * Uses the stored application context and the current keys list, so it refreshes only keys set
     * through setKeys.
     */
    public void reload() {
        preload(context);
    }

    /**
     * Only the property file is consulted; memory and SQLite are not.
     */
    public boolean isEnabled() {
        PropertyFileCache cache = PropertyFileCache.getInstance(context);
        return cache.hasEntries();
    }

    /**
     * Drops the key from the property file and memory, but any SQLite row for it remains.
     */
    public void evict(Context context,final String key){
        PropertyFileCache cache = PropertyFileCache.getInstance(context);
        cache.remove(key);
        MemoryCache.getInstance().remove(key);
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
