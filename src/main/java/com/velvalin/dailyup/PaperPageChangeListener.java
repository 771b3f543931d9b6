/*
 * Page listener for PaperDetailsActivity's question pager that requests the next page of questions
 * when the user lands on the last loaded page; scroll callbacks are ignored.
 */
package com.velvalin.dailyup;

import android.support.v4.view.ViewPager;

import com.velvalin.dailyup.utils.LoadState;

/**
 * 同步练习 --> viewpager 页面改变监听
 */
class PaperPageChangeListener implements ViewPager.OnPageChangeListener {
    final PaperDetailsActivity activity;

    PaperPageChangeListener(PaperDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 滑到最后一页时加载更多
        if (position == activity.questionList.size() - 1) {
            // For example, with 10 questions loaded, selecting position 9 starts a LOADMORE
            // request, and selecting it again later starts another.
            activity.loadQuestions(LoadState.LOADMORE, null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
