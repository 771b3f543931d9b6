/*
 * Two constants only; no fields or methods carry extra data.
 */
package com.velvalin.dailyup.utils;

/**
 * Whether a list request loads the first page or appends the next one.
 */
public enum LoadState {
    LOADFIRST, LOADMORE
}
