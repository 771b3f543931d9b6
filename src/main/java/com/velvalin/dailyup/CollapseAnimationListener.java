/*
 * Drives the close animation of the subject filter panel. At the start it hides domTextView. At
 * the end it marks the filter hidden and removes the grid and the backdrop. If a subject was
 * picked, it also labels the filter with that subject and reloads the first page of papers.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.view.animation.Animation;

import com.velvalin.dailyup.utils.LoadState;

class CollapseAnimationListener implements Animation.AnimationListener {
    final PapersActivity activity;
    final int position;

    CollapseAnimationListener(PapersActivity papersActivity, int i) {
        this.activity = papersActivity;
        this.position = i;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.domTextView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.filterVisible = false;
        this.activity.gridView.setVisibility(View.GONE);
        this.activity.backgroundLayout.setVisibility(View.GONE);
        // NO_POSITION means the filter was closed without picking a subject
        if (PapersActivity.NO_POSITION != this.position) {
            // position indexes paperList, so it must still be valid when the animation ends.
            this.activity.setFilterText(true, this.activity.paperList.get(this.position).getName());
            // Pull-to-refresh is turned off before the first-page load for selectedSubject is
            // issued.
            this.activity.refreshHelper.setRefreshEnabled(false);
            this.activity.loadPapers(LoadState.LOADFIRST, this.activity.selectedSubject);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
