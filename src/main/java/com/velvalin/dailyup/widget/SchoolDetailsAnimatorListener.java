/*
 * Animator update listener that scrolls a JytScrollViewForSchoolDetails vertically to each
 * animated value, keeping x at 0; the animator must produce Integer values for the cast to
 * succeed.
 */
package com.velvalin.dailyup.widget;

import android.animation.ValueAnimator;

/**
 * Animator更新ScrollView管理类
 *
 */
class SchoolDetailsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final JytScrollViewForSchoolDetails scrollView;
    
    SchoolDetailsAnimatorListener(JytScrollViewForSchoolDetails scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        scrollView.scrollTo(0, value);
    }
}
