/*
 * Opens the screen that matches a tapped result's stage. Stages 3, 6 and 7 open
 * TeacherCourseShowActivity with the id as teacherID, and stage 8 opens WorkRoomsDetailsActivity
 * with the same id as workRoomId. Any other stage opens nothing, but the click event is still
 * reported.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;

class SearchRecommendItemClickListener implements OnItemClickListener {

	final SearchActivity activity;

	SearchRecommendItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, Object data, int position) {
		// data is cast to SearchTeacherEntity, so the adapter must hold only that type.
		int stage = ((SearchTeacherEntity) data).getStage();

		com.lidroid.xutils.util.LogUtils.d("Log_stage:" + stage);

		if (stage == 3
				|| stage == 6
				|| stage == 7) {

			Intent workRoom = new Intent(activity,
					TeacherCourseShowActivity.class);

			workRoom.putExtra("teacherID",
					((SearchTeacherEntity) data).getTeacherId());

			UiUtils.startActivityWithSlideRight(activity, workRoom);

		} else if (stage == 8) {
			Intent teacher = new Intent(activity,
					WorkRoomsDetailsActivity.class);

			teacher.putExtra("workRoomId",
					((SearchTeacherEntity) data).getTeacherId());

			UiUtils.startActivityWithSlideRight(activity,
					teacher);
		}
		UrlUtils.onEvent(activity.getApplicationContext(), "search_recommend_click");

	}
}
