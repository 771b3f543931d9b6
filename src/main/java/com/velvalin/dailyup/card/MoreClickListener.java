/*
 * Opens the full course list from GoodCourseCard's "more" button with the slide-right transition,
 * then logs the home_topicmore_click event.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.ExcellentCourseActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class MoreClickListener implements View.OnClickListener {

    final GoodCourseCard card;

    MoreClickListener(GoodCourseCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        UiUtils.startActivityWithSlideRight(card.activity, new Intent(card.activity, ExcellentCourseActivity.class));
        UrlUtils.onEvent(card.activity, "home_topicmore_click");
    }

}
