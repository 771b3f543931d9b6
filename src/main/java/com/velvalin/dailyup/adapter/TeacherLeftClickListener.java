/*
 * Opens a teacher's course screen when the left slot of a paired teacher row is tapped.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.UiUtils;

class TeacherLeftClickListener implements View.OnClickListener {
    final TeacherPairAdapter adapter;
    final int position;

    TeacherLeftClickListener(TeacherPairAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is the row index, so the left teacher is at twice that index: row 3 maps to
        // item 6. The extras carry the teacher id and an isHave flag of true, and the adapter's
        // context must be an Activity.
        TeacherEntity teacher = adapter.items.get(position * 2);
        Intent intent = new Intent(adapter.context, TeacherCourseShowActivity.class);
        intent.putExtra("teacherID", teacher.getTeacherId());
        intent.putExtra("isHave", true);
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);
    }
}
