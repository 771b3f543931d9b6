/*
 * Forwards a tap on the second cell of a hot-video row to the adapter's selection listener,
 * passing that cell's entity. The listener is read at click time, so one set after binding still
 * receives it.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;

class HotVideoItemClickListener implements View.OnClickListener {

    final SchoolCourseMixedAdapter adapter;
    final SchoolDetailWeikeEntity entity;

    HotVideoItemClickListener(SchoolCourseMixedAdapter schoolCourseMixedAdapter, SchoolDetailWeikeEntity entity) {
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
