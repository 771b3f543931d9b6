/*
 * Passes the list's load-more request to SchoolTeacherFragment.loadData with LOADMORE, which
 * advances the page before requesting the next one.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.SpecListView;

class TeacherLoadMoreListener implements SpecListView.LoadMoreListener {
    final SchoolTeacherFragment fragment;

    TeacherLoadMoreListener(SchoolTeacherFragment fragment)
    {
        super();
        this.fragment=fragment;
    }

    @Override
    public void onLoadMore()
    {
        fragment.loadData(LoadState.LOADMORE);
    }
}
