// Stand-in for the slider fork's SliderLayout (com.daimajia.slider.sliderlibrary): a pager of slides that cycles by itself.
package com.daimajia.slider.sliderlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daimajia.slider.sliderlibrary.Animations.BaseAnimationInterface;
import com.daimajia.slider.sliderlibrary.Indicators.PagerIndicator;
import com.daimajia.slider.sliderlibrary.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {

    public enum PresetIndicators {
        Center_Bottom
    }

    public enum Transformer {
        Default
    }

    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SliderPager pager;
    private final PagerIndicator indicator;
    private BaseAnimationInterface customAnimation;
    private long duration = 4000;
    /** Fork only: while false the slides neither swipe nor cycle. */
    private boolean canMove = true;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (canMove && sliders.size() > 1) {
                // The last slide wraps to index 0 with an animated jump back; the library's layout
                // pages through an endless adapter and keeps moving forward.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new SliderPager(context);
        pager.setAdapter(new SlideAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.update(sliders.size(), position);
                if (customAnimation != null) {
                    customAnimation.onNextItemAppeared(sliders.get(position).getView());
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator);
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        slidesChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        slidesChanged();
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    /**
     * Cycling starts only when this is called; the library's layout begins cycling by itself
     * unless auto_cycle is set false.
     */
    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, duration);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycle);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        customAnimation = animation;
    }

    public void setPresetIndicator(PresetIndicators preset) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.bottomMargin = margin;
        indicator.setLayoutParams(params);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    private void slidesChanged() {
        pager.getAdapter().notifyDataSetChanged();
        indicator.update(sliders.size(), pager.getCurrentItem());
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /** A ViewPager that ignores swipes while canMove is false. */
    private class SliderPager extends ViewPager {
        SliderPager(Context context) {
            super(context);
        }

        /**
         * Touches neither pause nor restart the cycle here; the library's layout pauses cycling on
         * touch and resumes it later.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canMove && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canMove && super.onTouchEvent(ev);
        }
    }
}
