/*
 * Handles taps on a teacher cell of StickyTeacherAdapter. It opens TeacherCourseShowActivity with
 * the item's getCount value as the teacherID extra, then reports a per-subject analytics event.
 * The adapter and position are captured when the cell is bound, and the list is read at click
 * time.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class TeacherClickListener implements View.OnClickListener {
    final StickyTeacherAdapter adapter;
    final int position;
    TeacherClickListener(StickyTeacherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TeacherCourseShowActivity.class);
        intent.putExtra("teacherID", adapter.teachers.get(position).getCount());
        // The adapter context is cast to Activity, so the adapter must be created with an
        // Activity.
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);

        // map the subject id to its click event
        String eventString = null;
        // getRank carries the subject id for this item. For example, 3 sends home_english_click,
        // while values outside the twelve listed, such as 10, send no event at all.
        int rank = adapter.teachers.get(position).getRank();
        if(rank == 1){
            eventString = "home_chinese_click";
        }else if(rank == 2){
            eventString = "home_mathematics_click";
        }else if(rank == 3){
            eventString = "home_english_click";
        }else if(rank == 4){
            eventString = "home_physics_click";
        }else if(rank == 5){
            eventString = "home_chemistry_click";
        }else if(rank == 6){
            eventString = "home_biology_click";
        }else if(rank == 7){
            eventString = "home_geography_click";
        }else if(rank == 8){
            eventString = "home_history_click";
        }else if(rank == 9){
            eventString = "home_political_click";
        }else if(rank == 26){
            eventString = "home_science_click";
        }else if(rank == 27){
            eventString = "home_moral_click";
        }else if(rank == 33){
            eventString = "home_information_click";
        }
        if(eventString != null){
            UrlUtils.onEvent(adapter.context, eventString);
        }

    }
}
