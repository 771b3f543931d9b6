/*
 * Forwards the list view's load-more event to the fragment, which advances its page counter and
 * requests the next page of reviews.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.SpecListView;

class AppraiseLoadMoreListener implements SpecListView.LoadMoreListener {

    private final WorkRoomAppraiseFragment fragment;

    AppraiseLoadMoreListener(WorkRoomAppraiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadData(LoadState.LOADMORE);
    }

}
