/*
 * Holds one key and value moved between memory, the property file and SQLite; the cache helpers
 * cast the value back to String.
 */
package com.velvalin.dailyup.cache;

public class CacheData {

    private String key;
    private Object value;

    public CacheData() {
    }

    /**
     * The value must stay a String on paths through CacheUtils and SqliteCacheStore, since both
     * cast getValue to String.
     */
    public CacheData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return "CacheData{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
