/*
 * Opens the course detail page for the order shown in OrderRechargeInfoActivity, with the target
 * chosen by the activity's stage string. Either target receives orderInfo's teacher id, each under
 * its own extra key.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * 课程订单 --> 课程详情按键监听
 */
class OrderDetailClickListener implements View.OnClickListener {
    final OrderRechargeInfoActivity activity;

    OrderDetailClickListener(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stage "8" is tested first, so it always reaches WorkRoomsDetailsActivity with
        // workRoomId; stages "3" and "6" reach TeacherCourseShowActivity with teacherID.
        if (activity.stage != null && activity.stage.equals("8")) {
            // 微课圈课程详情
            Intent intent = new Intent(activity.getApplicationContext(),
                    WorkRoomsDetailsActivity.class);
            intent.putExtra("workRoomId", activity.orderInfo.getTeacherId());
            UiUtils.startActivityWithSlideRight(activity, intent);
        } else if (activity.stage != null && (activity.stage.equals("3") || activity.stage.equals("6") || activity.stage.equals("8"))) {
            // 优质课程详情
            Intent intent = new Intent(activity.getApplicationContext(),
                    TeacherCourseShowActivity.class);
            intent.putExtra("teacherID", activity.orderInfo.getTeacherId());
            UiUtils.startActivityWithSlideRight(activity, intent);
        } else {
            // A null stage or any other value only shows a toast and logs the stage; nothing is
            // opened.
            UiUtils.showToastText(activity, "数据出问题，稍后再试！");
            LogUtils.d("Log_mStage:" + activity.stage);
        }
    }
}
