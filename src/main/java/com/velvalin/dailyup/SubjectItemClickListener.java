/*
 * Runs when a subject in the filter grid is tapped. It stores the subject's ename as
 * selectedSubject and its type as subType, then shows the loading view and marks only the tapped
 * cell as selected. It then scrolls the paper list to the top and closes the filter with the
 * tapped position.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.model.SubjectEntity;
import com.velvalin.dailyup.widget.MultiStateView;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final PapersActivity activity;

    SubjectItemClickListener(PapersActivity papersActivity) {
        this.activity = papersActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedSubject = ((SubjectEntity) this.activity.paperAdapter.getItem(position)).getEname();
        this.activity.subType = ((SubjectEntity) this.activity.paperAdapter.getItem(position)).getType();
        this.activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        this.activity.paperAdapter.selectOnly(parent, view, position);
        this.activity.recyclerView.scrollToPosition(0);
        this.activity.hideFilter(position);
    }
}
