/*
 * Build-time constants describing the SDK package and its release build. As static final
 * primitives and strings, they are inlined wherever they are read.
 */
package com.velvalin.stats;

public final class StatsConfig {
    public static final boolean DEBUG_MODE = false;

    public static final String SDK_PACKAGE = "com.example.statisticssdk";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_SUFFIX = "";

    public static final int CACHE_LIMIT = 10;
    public static final String SDK_VERSION = "1.0";
}
