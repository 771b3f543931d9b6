/*
 * Opens the detail screen for a tapped order on the main screen, choosing the screen by the
 * order's stage.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import java.util.List;

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    /**
     * A plain list of MyOrderEntity items, indexed by the clicked position.
     */
    final List orderInfoAdapter;

    SubscribeItemClickListener(MainActivity activity, List list) {
        this.activity = activity;
        orderInfoAdapter = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int i,
                            long l) {
        int j = ((MyOrderEntity) orderInfoAdapter.get(i)).getStage();
        // Stages 3, 6 and 7 open the teacher course screen; stage 8 opens the work room screen,
        // using the same teacher id field as the room id; other stages open nothing.
        if (j == 3 || j == 6 || j == 7) {
            Intent intent = new Intent(activity.context,
                    TeacherCourseShowActivity.class);
            intent.putExtra("teacherID", ((MyOrderEntity) orderInfoAdapter
                    .get(i)).getTeacherId());
            UiUtils.startActivityWithSlideRight(activity, intent);
        } else if (j == 8) {
            Intent intent1 = new Intent(activity.context,
                    WorkRoomsDetailsActivity.class);
            intent1.putExtra("workRoomId", ((MyOrderEntity) orderInfoAdapter
                    .get(i)).getTeacherId());
            UiUtils.startActivityWithSlideRight(activity, intent1);
        }
        // Recorded for every click, including stages that open nothing.
        UrlUtils.onEvent(activity.getApplicationContext(),
                "navigation_subscibe_click");
    }

}
