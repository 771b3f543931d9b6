/*
 * Click handler whose only effect is to run ChooseAreaActivity's checkCityDbVersion.
 */
package com.velvalin.dailyup;

import android.view.View;

class ChooseAreaClickListener implements View.OnClickListener {
    final ChooseAreaActivity activity;

    ChooseAreaClickListener(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkCityDbVersion();
    }
}
