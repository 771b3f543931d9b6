/*
 * Click handler for the empty-state text: it hands the tap to the hosting detail activity's
 * onAppraiseClick and does nothing once the fragment has no activity.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.WorkRoomsDetailsActivity;

class WorkRoomTitleClickListener implements View.OnClickListener {

    private final WorkRoomAppraiseFragment fragment;

    WorkRoomTitleClickListener(WorkRoomAppraiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null)
            ((WorkRoomsDetailsActivity) fragment.getActivity()).onAppraiseClick();
    }

}
