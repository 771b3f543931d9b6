/*
 * Opens a teacher's course screen when the right slot of a paired teacher row is tapped.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.UiUtils;

class TeacherRightClickListener implements View.OnClickListener {
    final TeacherPairAdapter adapter;
    final int position;

    TeacherRightClickListener(TeacherPairAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The right teacher is at twice the row index plus one: row 3 maps to item 7.
        // TeacherPairAdapter attaches this listener only when that index was in range at bind
        // time, and the adapter's context must be an Activity.
        TeacherEntity teacher = adapter.items.get(position * 2 + 1);
        Intent intent = new Intent(adapter.context, TeacherCourseShowActivity.class);
        intent.putExtra("teacherID", teacher.getTeacherId());
        intent.putExtra("isHave", true);
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);
    }
}
