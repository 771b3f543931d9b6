/*
 * Forwards a tap on a special's first image to the adapter's selection listener with that
 * SchoolDetailWeikeSpecialEntity, and does nothing while no listener is set.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

import com.velvalin.dailyup.model.SchoolDetailWeikeSpecialEntity;

class SpecialCourseClickListener implements View.OnClickListener {

    final SchoolCourseMixedAdapter adapter;

    final SchoolDetailWeikeSpecialEntity entity;

    SpecialCourseClickListener(SchoolCourseMixedAdapter schoolCourseMixedAdapter, SchoolDetailWeikeSpecialEntity entity) {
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
