/*
 * Click handler whose only effect is to call loadCityData on ChoiceSchoolLactionActivity.
 */
package com.velvalin.dailyup;

import android.view.View;

class ChoiceSchoolClickListener implements View.OnClickListener {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolClickListener(ChoiceSchoolLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadCityData();
    }
}
