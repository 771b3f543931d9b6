/*
 * Opens the school list screen when the grid card's "more" view is tapped, starting it with no
 * extras from the activity of the card passed to the constructor.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.SchoolListActivity;

/**
 * 名校推荐查看更多监听
 *
 */
class SchoolGridCardClickListener implements View.OnClickListener {
    final SchoolGridCard card;

    SchoolGridCardClickListener(SchoolGridCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.activity.startActivity(new Intent(card.activity,
                SchoolListActivity.class));

    }
}
