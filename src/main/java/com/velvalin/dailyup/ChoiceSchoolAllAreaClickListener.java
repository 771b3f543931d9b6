/*
 * Click handler that hands an all-regions choice back to whoever started
 * ChoiceSchoolLactionActivity. It sets result code 1 with cityId 0 and a fixed city name, then
 * finishes the activity so the caller receives that result.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.utils.UiUtils;

class ChoiceSchoolAllAreaClickListener implements View.OnClickListener {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolAllAreaClickListener(ChoiceSchoolLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SchoolListActivity.class);
        intent.putExtra("cityId", 0);
        intent.putExtra("cityName", "\u5168\u90E8\u5730\u533A");
        activity.setResult(1, intent);
        UiUtils.finishActivity(activity);
    }
}
