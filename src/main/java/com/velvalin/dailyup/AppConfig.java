/*
 * Compile-time build constants: a release build with debug off, a channel tag, the package name,
 * and version code 150 paired with name 1.5.0.
 */
package com.velvalin.dailyup;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "c00016";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.velvalin.dailyup";
    public static final int VERSION_CODE = 150;
    public static final String VERSION_NAME = "1.5.0";
}
