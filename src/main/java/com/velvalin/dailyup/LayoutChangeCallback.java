/*
 * When the guard fires, this posts a RequestLayoutRunnable through runOnUiThread, so the layout
 * request on the details pager happens on the UI thread.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.UrlUtils.OnDataGuardListener;

class LayoutChangeCallback  implements OnDataGuardListener {


    final WorkRoomsDetailsActivity activity;

    LayoutChangeCallback(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuard() {
        activity.runOnUiThread(new RequestLayoutRunnable(this));
    }

}
