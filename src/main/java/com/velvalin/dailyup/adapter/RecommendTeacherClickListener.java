/*
 * Handles taps on a recommended teacher in TeacherListAdapter2. It opens TeacherCourseShowActivity
 * with the entity's getTeacherId value as the teacherID extra, then sends analytics events through
 * UrlUtils.onEvent. The adapter and row position are captured when the row is bound, but the list
 * is read at click time. That means the list must still hold that position when the tap arrives.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class RecommendTeacherClickListener implements View.OnClickListener {
    final TeacherListAdapter2 adapter;

    final int position;

    RecommendTeacherClickListener(TeacherListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TeacherCourseShowActivity.class);
        intent.putExtra("teacherID", adapter.teachers.get(position).getTeacherId());
        // Casting the context to Activity requires the adapter to have been created with an
        // Activity.
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);

        // This generic recommendation event is sent on every tap, whether or not a subject event
        // follows.
        UrlUtils.onEvent(adapter.context, "home_recommendteacher_click");
        com.lidroid.xutils.util.LogUtils.d("Log_clickTeacher:" + adapter.teachers.get(position).toString());
        // map the subject id to its click event
        String eventString = null;
        int subjectId = adapter.teachers.get(position).getSubjectId();
        if(subjectId == 1){
            eventString = "home_chinese_click";
        }else if(subjectId == 2){
            eventString = "home_mathematics_click";
        }else if(subjectId == 3){
            eventString = "home_english_click";
        }else if(subjectId == 4){
            eventString = "home_physics_click";
        }else if(subjectId == 5){
            eventString = "home_chemistry_click";
        }else if(subjectId == 6){
            eventString = "home_biology_click";
        }else if(subjectId == 7){
            eventString = "home_geography_click";
        }else if(subjectId == 8){
            eventString = "home_history_click";
        }else if(subjectId == 9){
            eventString = "home_political_click";
        }else if(subjectId == 26){
            eventString = "home_science_click";
        }else if(subjectId == 27){
            eventString = "home_moral_click";
        }else if(subjectId == 33){
            eventString = "home_information_click";
        }
        // Subject ids outside the twelve listed values, for example 10, leave eventString null, so
        // only the generic event is recorded.
        if(eventString != null){
            UrlUtils.onEvent(adapter.context, eventString);
        }


    }
}
