/*
 * Saves the clicked area as the user's choice, passing its parent, name and id to the activity.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.model.Area;

class AreaThreeItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseAreaThreeActivity activity;

    AreaThreeItemClickListener(ChooseAreaThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Looks the row up through the adapter the handler built, so clicks only work once that
        // adapter exists.
        Area area = activity.adapter.getEntity(position);
        activity.saveSelectedArea(area.getParent(), area.getName(),
                area.getId());
    }
}
