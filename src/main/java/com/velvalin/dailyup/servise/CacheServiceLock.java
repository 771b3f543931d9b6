/*
 * A private constructor keeps it from being instantiated; only its class object is used.
 */
package com.velvalin.dailyup.servise;

/**
 * The monitor CacheManagerService's handler holds while it handles one message (its class object
 * is the lock).
 */
public final class CacheServiceLock {

    private CacheServiceLock() {
    }
}
