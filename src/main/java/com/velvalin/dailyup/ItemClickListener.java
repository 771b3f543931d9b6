/*
 * Opens the details screen for a tapped list item and passes the item's id as the "workRoomId"
 * extra. The item is cast to HomeCustom, so the adapter must hold only that type, or a
 * ClassCastException is thrown.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {

    final WorkRoomListActivity activity;

    ItemClickListener(WorkRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View itemView, Object item, int position) {
        Intent intent = new Intent(activity, WorkRoomsDetailsActivity.class);
        intent.putExtra("workRoomId",((HomeCustom)item).getId());
        UiUtils.startActivityWithSlideRight(activity, intent);
    }
}
