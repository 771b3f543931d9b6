/*
 * Opens the school list screen when the list card's "more" view is tapped, starting it from the
 * activity of the card given to the constructor, with no extras.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.SchoolListActivity;

class SchoolListCardClickListener implements View.OnClickListener{
    final SchoolListCard card;

    SchoolListCardClickListener(SchoolListCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.activity.startActivity(new Intent(card.activity,
                SchoolListActivity.class));

    }
}
