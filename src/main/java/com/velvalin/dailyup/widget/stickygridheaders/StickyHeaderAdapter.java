/*
 * Lets a grid split its items into sections, each section given by index an item count and a
 * header view.
 */
package com.velvalin.dailyup.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * Grid adapter with header rows: the number of headers, the number of grid items under each one,
 * and the header's view.
 */
public interface StickyHeaderAdapter {

    int getHeaderCount();

    int getHeaderColumnCount(int header);

    View getHeaderView(int header, View convertView, ViewGroup parent);
}
