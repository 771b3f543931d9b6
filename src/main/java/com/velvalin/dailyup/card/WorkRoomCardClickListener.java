/*
 * Opens the studio list screen when the studio card's "more" view is tapped, starting it from the
 * activity of the card passed to the constructor, with no extras.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.WorkRoomListActivity;

/**
 * 工作室查看更多监听
 *
 */
class WorkRoomCardClickListener implements View.OnClickListener {
    final WorkRoomCard card;

    WorkRoomCardClickListener(WorkRoomCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.activity.startActivity(new Intent(card.activity,
                WorkRoomListActivity.class));

    }
}
