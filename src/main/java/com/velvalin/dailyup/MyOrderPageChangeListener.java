/*
 * Keeps the order pager, its tabs and its two order fragments in step when the user changes page.
 */
package com.velvalin.dailyup;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyOrderActivity activity;

    MyOrderPageChangeListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int i) {
        if (i == 0) {
            // The shared orders list goes to the fragment of the chosen page and is cleared right
            // after, so the next page change passes only orders added since.
            activity.orderPager.setCurrentItem(i);
            activity.selectTab(0);
            activity.waitOrderFragment.updateOrders(activity.orders);
            activity.orders.clear();
        } else if (i == 1) {
            activity.orderPager.setCurrentItem(i);
            activity.selectTab(1);
            activity.allOrderFragment.updateOrders(activity.orders);
            activity.orders.clear();
        }
        // Runs for every page, including any index past 1, which gets no fragment update.
        activity.selectTab(i);
        // resize the pager to the height of the selected page
        View childAt = activity.orderPager.getChildAt(i);
        // With no child at that index the pager keeps its current height.
        if (childAt != null) {
            int h = childAt.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.orderPager.getLayoutParams();
            params.height = h;
            activity.orderPager.setLayoutParams(params);
            activity.orderPager.invalidate();
            activity.orderPager.refreshDrawableState();
        }
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public void onPageScrollStateChanged(int i) {
    }

}
