/*
 * Animator update listener that scrolls a JytScrollView to the current Integer animated value on
 * the y axis, with x fixed at 0, on every update.
 */
package com.velvalin.dailyup.widget;

import android.animation.ValueAnimator;

/**
 * Animator更新ScrollView管理类
 *
 */
class ScrollViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final JytScrollView scrollView;
    
    ScrollViewAnimatorListener(JytScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        scrollView.scrollTo(0, value);
    }
}
