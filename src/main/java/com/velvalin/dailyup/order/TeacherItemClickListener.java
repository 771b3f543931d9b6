/*
 * Opens the course page of a teacher tapped in the work-room teacher grid. It first sets the
 * fragment's paused flag and pauses the video, so that onResume later takes the ResumePlaybackTask
 * path instead of calling videoView.onResume.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.utils.UiUtils;

class TeacherItemClickListener implements AdapterView.OnItemClickListener {

    final WorkRoomDetailFragment fragment;

    TeacherItemClickListener(WorkRoomDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        fragment.paused = true;
        if (fragment.videoView != null) {
            fragment.videoView.onPause();
        }
        Intent intent = new Intent(fragment.getContext(),
                TeacherCourseShowActivity.class);
        // The teacher id is taken from teacherList at the tapped position, the same list the grid
        // adapter shows.
        intent.putExtra("teacherID", fragment.teacherList
                .get(position).getTeacherId());
        intent.putExtra("isHaveTeacher", true);
        UiUtils.startActivity(fragment.getActivity(), intent);
    }

}
