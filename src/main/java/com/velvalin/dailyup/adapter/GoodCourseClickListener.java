/*
 * On tap, packs the course at the stored position into a Bundle under "course" and starts the
 * course-detail web view with a right slide. It then records a "home_topic_click" event.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvalin.dailyup.ExcellentCourseDetailsWebViewActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class GoodCourseClickListener implements View.OnClickListener {

	final GoodCourseAdapter adapter;
	final int position;

	GoodCourseClickListener(GoodCourseAdapter goodCourseAdapter, int position) {
        adapter = goodCourseAdapter;
        this.position = position;
    }

    @Override
	public void onClick(View v) {

		Intent intent = new Intent();
        intent.setClass(adapter.context, ExcellentCourseDetailsWebViewActivity.class);

		// 传递课程对象
		Bundle bundle = new Bundle();
        // putSerializable requires the course type to be Serializable. The receiving screen reads
        // the course from the "bundle" extra.
        bundle.putSerializable("course", adapter.items.get(position));
		intent.putExtra("bundle", bundle);
        // The cast needs the adapter's context to be an Activity.
        UiUtils.startActivityWithSlideRight((Activity) adapter.context, intent);
        
        UrlUtils.onEvent(adapter.context, "home_topic_click");
	}

}
