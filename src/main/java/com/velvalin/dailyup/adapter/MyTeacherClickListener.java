/*
 * Opens TeacherCourseShowActivity for one TeacherEntity of a TeacherPairAdapter2, passing its
 * getTeacherId value as the teacherID extra. It then records the home_myteacher_click event and
 * logs the entity.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class MyTeacherClickListener implements View.OnClickListener {
    final TeacherPairAdapter2 adapter;

    final int position;

    MyTeacherClickListener(TeacherPairAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TeacherCourseShowActivity.class);
        intent.putExtra("teacherID", adapter.teachers.get(position).getTeacherId());
        // The adapter's context is cast to Activity for the slide transition, so the adapter must
        // be built with an Activity context.
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);
        UrlUtils.onEvent(adapter.context, "home_myteacher_click");
        com.lidroid.xutils.util.LogUtils.d("Log_clickedTeacher:" + adapter.teachers.get(position).toString());
    }
}
