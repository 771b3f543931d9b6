/*
 * Forwards a tap on the first cell of a hot-video row to the adapter's selection listener with
 * that cell's entity. With no listener set, the tap does nothing.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;

class HotVideoClickListener implements View.OnClickListener {

    final SchoolCourseMixedAdapter adapter;
    final SchoolDetailWeikeEntity entity;

    HotVideoClickListener(SchoolCourseMixedAdapter schoolCourseMixedAdapter, SchoolDetailWeikeEntity entity) {
        adapter = schoolCourseMixedAdapter;
        this.entity = entity;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onVideoSelected(entity);
        }
    }
}
