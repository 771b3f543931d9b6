/*
 * A contract for storing, updating, removing, reading and listing cached entries keyed by
 * CacheData.
 */
package com.velvalin.dailyup.cache;

import java.util.List;

/**
 * A persistent key/value store of cached replies (see SqliteCacheStore).
 */
public interface CacheStore {

    void put(CacheData cacheData);

    void update(CacheData cacheData);

    void remove(CacheData cacheData);

    Object get(CacheData cacheData);

    List<CacheData> getAll();
}
