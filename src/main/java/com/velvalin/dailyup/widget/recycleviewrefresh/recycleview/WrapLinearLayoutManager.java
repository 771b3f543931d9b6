/*
 * A LinearLayoutManager fixed to the given orientation and never laid out in reverse; it adds no
 * behaviour of its own.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager of the app's lists; it measures to its content when wrapped.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }
}
