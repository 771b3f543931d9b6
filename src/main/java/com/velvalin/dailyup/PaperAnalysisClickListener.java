/*
 * Opens PaperExamAnalysisActivity for the current order. It copies the exam question id, video id
 * and subject from orderInfo into a new PaperExamQuestionEntity and passes that as the
 * questionInfo extra.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.model.PaperExamQuestionEntity;
import com.velvalin.dailyup.utils.UiUtils;

/**
 * 优质课程 --> 试卷讲解按键点击监听
 */
class PaperAnalysisClickListener implements View.OnClickListener {
    final OrderRechargeInfoActivity activity;

    PaperAnalysisClickListener(OrderRechargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PaperExamAnalysisActivity.class);
        // Only these three fields are set; every other field keeps whatever the entity's
        // constructor gives it.
        PaperExamQuestionEntity info = new PaperExamQuestionEntity();
        info.setExamQuesId(activity.orderInfo.getExamQuesId());
        info.setVideoId(activity.orderInfo.getVideoId());
        info.setSubject(activity.orderInfo.getSubject());
        intent.putExtra("questionInfo", info);
        UiUtils.startActivityWithSlideRight(activity, intent);
    }
}
