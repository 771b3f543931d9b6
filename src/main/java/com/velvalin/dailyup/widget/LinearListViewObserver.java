/*
 * Adapter data observer that makes its LinearListView call refresh() both when the data set
 * changes and when it is invalidated, so either notification has the same effect.
 */
package com.velvalin.dailyup.widget;

import android.database.DataSetObserver;

/**
 * 数据更新订阅观察者
 *
 */
class LinearListViewObserver extends DataSetObserver {
    final LinearListView linearListView;
    
    LinearListViewObserver(LinearListView linearListView){
        this.linearListView = linearListView;
    }

    @Override
    public void onChanged() {
        linearListView.refresh();
    }

    @Override
    public void onInvalidated() {
        linearListView.refresh();
    }
}
