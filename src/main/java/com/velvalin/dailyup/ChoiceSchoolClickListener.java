package com.velvalin.dailyup;

import android.view.View;

class ChoiceSchoolClickListener implements View.OnClickListener {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolClickListener(ChoiceSchoolLactionActivity choiceschoollactionactivity) {
        activity = choiceschoollactionactivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadCityData();
    }
}
