/*
 * Opens the course page for the teacher in the clicked row, passing the teacher id as an extra,
 * then records a "search_recommend_click" event through UrlUtils.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class TeacherItemClickListener implements View.OnClickListener{

    final TeacherListAdapter adapter;
    final int position;

    TeacherItemClickListener(TeacherListAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, TeacherCourseShowActivity.class);
        // The entity is looked up by position at click time, so if the adapter's list changed
        // since binding, whichever teacher now sits at that position is used.
        i.putExtra("teacherID", ((SearchTeacherEntity) adapter.getItem(position)).getTeacherId());
        UiUtils.startActivityWithSlideRight((Activity) adapter.context,i);
        UrlUtils.onEvent(adapter.context, "search_recommend_click");
    }
}
