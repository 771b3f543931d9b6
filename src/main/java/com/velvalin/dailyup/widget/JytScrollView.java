/*
 * Hosts a head, a page indicator and a ViewPager in a vertical layout, and scrolls the whole
 * layout itself between 0 and maxScrollY. Dragging up first slides the head away; after that the
 * drag goes to the scrolling view on the current page. onInterceptTouchEvent decides when this
 * container takes a vertical drag, and onTouchEvent turns the drag into scrollBy calls and a
 * release into a fling that computeScroll plays out. scrollTo clamps each position and recomputes
 * headHidden, which inner views receive as their tag and the optional listener receives as a
 * callback. dispatchTouchEvent restarts a gesture with a synthetic cancel and down when the drag
 * must pass between this container and an inner view.
 */
package com.velvalin.dailyup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velvalin.dailyup.R;

public class JytScrollView extends LinearLayout {

    private VelocityTracker velocityTracker = null;// 用于追踪手势滑动的速度
    private OverScroller scroller = null;// 用于惯性滑动
    private int touchSlop;// 被认为是滑动的最小距离
    private int maxFlingVelocity;// 允许执行fling的最大速度
    private int minFlingVelocity;// 允许执行fling的最小速度
    /**
     * Set in onSizeChanged to the head's height plus headModifiedValue; scrollTo treats reaching
     * it as the head being hidden.
     */
    private int maxScrollY;
    /**
     * Set by onInterceptTouchEvent once a vertical move passes touchSlop, so onTouchEvent scrolls
     * on the first move it receives; cleared on up and cancel.
     */
    private boolean dragging;// 是否正在拖动
    private int lastRawY;// 相对屏幕的坐标，上一次的位置
    private boolean headHidden = false;// head是否隐藏
    private int headModifiedValue = 0;// 改变高度布局的高度
    private float lastTouchX = 0;// 触摸最后一次X值
    private float lastTouchY = 0;// 触摸最后一次Y值
    /**
     * Cleared by dispatchTouchEvent after it restarts a gesture in that direction, so the
     * following moves pass through normally; down, up and cancel set both back to true.
     */
    private boolean firstChangeUp = true;// 表示每次down后的第一次上拉
    private boolean firstChangeDown = true;// 表示每次down后的第一次下拉
    private ScrollHeadListener scrollListener;
    private boolean enableBottomTip;// 是否可以显示底部的提示条
    private int bottomTipHeight;// 底部提示条的高度
    private int canMoveRange;

    public void setmCanMoveRange(int canMoveRange) {
        this.canMoveRange = canMoveRange;
    }

    private ViewPager viewPager;
    private RadioGroup indicatorGroup;
    private RelativeLayout headLayout;
    private RelativeLayout indicatorContainer;
    private ScrollView courseScrollView;
    private ScrollView introductionScrollView;
    private SpecListView appraiseListView;
    private LinearLayout linearContainer;

    public JytScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout inflation uses this two-argument constructor, which is the one that runs init() to
     * set up the scroller, velocity tracker and thresholds.
     */
    public JytScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JytScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once after inflation; onMeasure, onSizeChanged and the touch code
        // dereference these fields, so the layout must contain these ids.
        headLayout = (RelativeLayout) this.findViewById(R.id.rl_head);
        indicatorGroup = (RadioGroup) this.findViewById(R.id.rg_indicators);
        indicatorContainer = (RelativeLayout) this.findViewById(R.id.rl_indicator_container);
        viewPager = (ViewPager) this.findViewById(R.id.vp_content_container);
    }

    private void init() {
        scroller = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // Overrides the system minimum, so onTouchEvent flings on any nonzero release velocity.
        minFlingVelocity = 0;
        Log.d("wll", " mTouchSlop = " + touchSlop + ",mMinVelocity = " + minFlingVelocity);
    }

    public void setBottomTipHeight(int bottomTipHeight) {
        this.bottomTipHeight = bottomTipHeight;
    }

    /**
     * Resizes the pager at once from the current measured sizes, so it needs inflation done and
     * should follow setBottomTipHeight; a 150 px tip shortens the pager by 150 px.
     */
    public void setEnableBottomTip(boolean enableBottomTip) {
        this.enableBottomTip = enableBottomTip;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (enableBottomTip) {
            layoutParams.height = getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue - bottomTipHeight;
        } else {
            layoutParams.height = getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue;
        }
        Log.d("wll", "mEnableBottomTip = " + enableBottomTip + ", layoutParams.height = " + layoutParams.height);
        viewPager.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager is sized so that indicator plus pager exactly fill this view once the head is
        // scrolled away: an 1800 px view with a 120 px indicator gets a 1680 px pager. super has
        // already measured the children with the old height, so the new value applies when the
        // pager is measured again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (enableBottomTip) {
            layoutParams.height = getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue - bottomTipHeight;
        } else {
            layoutParams.height = getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue;
        }
        Log.d("wll", "mEnableBottomTip = " + enableBottomTip + ", layoutParams.height = " + layoutParams.height);
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Only stored here; it reaches maxScrollY at the next onSizeChanged and the pager height at
     * the next onMeasure.
     */
    public void setHeadModifiedValue(int headModifiedValue) {
        this.headModifiedValue = headModifiedValue;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 300 px head with nothing added lets the view scroll from 0 to 300.
        maxScrollY = headLayout.getMeasuredHeight() + headModifiedValue;
    }

    /**
     * Inner views that have not been looked up yet are skipped; the rest get the current Boolean
     * head state as their tag.
     */
    public void updateChildTags() {
        if (courseScrollView != null) {
            courseScrollView.setTag(headHidden);
        }
        if (introductionScrollView != null) {
            introductionScrollView.setTag(headHidden);
        }
        if (appraiseListView != null) {
            appraiseListView.setTag(headHidden);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (courseScrollView != null) {
            Log.d("wll", "mInnerScrollViewCourse.getScrollY() = " + courseScrollView.getScrollY());
            Log.d("wll", " isFirstChangeUp = " + firstChangeUp + ", event.type = " + ev.getAction());
            Log.d("wll", " isFirstChangeDown = " + firstChangeDown);
            Log.d("wll", " vp_content_container.getCurrentItem() = " + viewPager.getCurrentItem());
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) ev.getRawY();
                firstChangeUp = true;
                firstChangeDown = true;
                break;
            case MotionEvent.ACTION_UP:
                firstChangeUp = true;
                firstChangeDown = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                firstChangeUp = true;
                firstChangeDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger has moved down the screen since the down point.
                int dy = (int) (ev.getRawY() - lastRawY);// 偏移量
                // With the head hidden and the finger moving up, the drag belongs to the inner
                // view, so the gesture is restarted; the intercept cases that need dy > 0 then do
                // not match, and a child can take the new down.
                if (headHidden && dy < 0 && firstChangeUp) {
                    // The recursive dispatch of a cancel copy resets both flags and cancels the
                    // current touch target, so the flag is cleared only afterwards. The synthetic
                    // down then starts a fresh gesture in ViewGroup, which also drops any
                    // disallow-intercept request an inner scroller made.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent motionEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(motionEvent);
                    motionEvent.setAction(MotionEvent.ACTION_DOWN);
                    firstChangeUp = false;
                    return super.dispatchTouchEvent(motionEvent);
                } else if (viewPager.getCurrentItem() == 0 && introductionScrollView != null && headHidden && introductionScrollView.getScrollY() <= 0 && dy > 0 && firstChangeDown) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent motionEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(motionEvent);
                    motionEvent.setAction(MotionEvent.ACTION_DOWN);
                    firstChangeDown = false;
                    return super.dispatchTouchEvent(motionEvent);
                } else if (viewPager.getCurrentItem() == 1 && courseScrollView != null && headHidden && courseScrollView.getScrollY() <= 0 && dy > 0 && firstChangeDown) {
                    Log.d("wll", "\u6211\u8fdb\u6765\u4e86\uff01  dispatchTouchEvent  --scrollView-- ");
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    dispatchTouchEvent(MotionEvent.obtain(ev));
                    MotionEvent motionEvent = MotionEvent.obtain(ev);
                    motionEvent.setAction(MotionEvent.ACTION_DOWN);
                    firstChangeDown = false;
                    Log.d("wll", "-----dispatchToucheEvent----- isFirstChangeDown = " + firstChangeDown);
                    return super.dispatchTouchEvent(motionEvent);
                } else if (viewPager.getCurrentItem() == 2 && appraiseListView != null && headHidden && appraiseListView.getFirstVisiblePosition() == 0 && dy > 0) {
                    View item = (View) appraiseListView.getItemAtPosition(0);// 获取第0个item
                    if (item != null) {
                        Log.d("wll", " item-0 .getTop = " + item.getTop());
                    }
                    if (item != null && item.getTop() >= 0 && firstChangeDown) {
                        Log.d("wll", "\u6211\u8fdb\u6765\u4e86\uff01  dispatchTouchEvent  --listview-- ");
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(MotionEvent.obtain(ev));
                        MotionEvent motionEvent = MotionEvent.obtain(ev);
                        motionEvent.setAction(MotionEvent.ACTION_DOWN);
                        firstChangeDown = false;
                        Log.d("wll", "-----dispatchToucheEvent----- isFirstChangeDown = " + firstChangeDown);
                        return super.dispatchTouchEvent(motionEvent);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean unDispatched = false;
        Log.d("wll", "MyScrollView -- onInterceptTouchEvent ,mIsHeadHidden = " + headHidden);
        Log.d("wll", " mTouchSlop = " + touchSlop);
        if (!firstChangeDown) {
            Log.d("wll", "------onIntercepTouchEvent-----isFirstChangeDown = " + firstChangeDown);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) event.getRawY();
                float x = event.getX();
                float y = event.getY();
                // Recorded as the start point for both the raw-Y slop check and the view-local
                // direction check.
                Rect rect = new Rect(indicatorGroup.getLeft(), indicatorGroup.getTop(), indicatorGroup.getPaddingRight(), indicatorGroup.getBottom());
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getRawY() - lastRawY);
                float currentX = event.getX();
                // 只有Y轴滑动的距离超过X轴，才认为是垂直滚动
                if (Math.abs(event.getY() - lastTouchY) > Math.abs(currentX - lastTouchX)) {
                    // 滑动了一段距离之后
                    if (Math.abs(dy) > touchSlop) {
                        dragging = true;
                        // 重新获取各页的滚动控件
                        getCurrentScrollView();
                        getCurrentListView();
                        if (appraiseListView != null) {
                            Log.d("wll", "listview \u53ef\u89c6\u7684\u6761\u76ee\u662f " + appraiseListView.getFirstVisiblePosition());
                            View child = appraiseListView.getChildAt(0);
                            if (child != null) {
                                Log.d("wll", "listview visible item top = " + child.getTop());
                            }
                        }
                        //1, header没有完全隐藏，说明header可以滚出来；
                        if (headHidden == false) {
                            // Intercepting sends the rest of the gesture to onTouchEvent and a
                            // cancel to the child.
                            return true;
                        }
                        //2，head被隐藏了，当前在第一页，滚动控件已到顶且继续下拉
                        else if (viewPager.getCurrentItem() == 0 && introductionScrollView != null && headHidden && introductionScrollView.getScrollY() <= 0 && dy > 0) {
                            return true;
                        }
                        //3，当前在课程章节界面，课程章节滚动到顶，且继续向下拖
                        else if (viewPager.getCurrentItem() == 1 && courseScrollView != null && headHidden && courseScrollView.getScrollY() <= 0 && dy > 0) {
                            Log.d("wll", "\u6211\u5e94\u8be5\u8d70\u4e86\uff0c\u88ab\u6211\u62e6\u622a\u4e86\uff01");
                            return true;
                        }
                        //4，当前在第三页，且列表不存在，或者已被隐藏
                        else if (viewPager.getCurrentItem() == 2 && (appraiseListView == null || appraiseListView.getVisibility() == View.GONE)) {
                            return true;
                        }
                        //5，当前在第三页，列表第0项可见且top不小于0，继续下拉
                        else if (viewPager.getCurrentItem() == 2 && appraiseListView != null && headHidden && appraiseListView.getFirstVisiblePosition() == 0 && dy > 0) {
                            View item = (View) appraiseListView.getItemAtPosition(0);// 获取第0个item
                            if (item != null && item.getTop() >= 0) {
                                Log.d("wll", "\u62e6\u622a\u4e86 = \u54c8\u54c8");
                                return true;
                            }
                        }
                    }
                    break;
                } else {
                    return unDispatched;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // Down, up, cancel and unmatched moves defer to LinearLayout, which normally returns
        // false.
        unDispatched = super.onInterceptTouchEvent(event);
        return unDispatched;
    }

    private void getCurrentListView() {
        // Finds page 2's list inside the pager by id; the result is null while that view is not
        // attached.
        appraiseListView = (SpecListView) viewPager.findViewById(R.id.mSpecListView_workRoomAppraise);
    }

    private void getCurrentScrollView() {
        courseScrollView = (ScrollView) viewPager.findViewById(R.id.sv_fragment_course);
        introductionScrollView = (ScrollView) viewPager.findViewById(R.id.sv_fragment_introduction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the tracker; on down the tracker is cleared and the down is re-added,
        // so velocity covers this gesture only.
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                velocityTracker.clear();// 清除了目前的速度值
                velocityTracker.addMovement(event);
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getRawY();
                // lastRawY moves after each scroll, so each move scrolls by the distance since the
                // previous one; the first move after an intercept also includes the slop distance.
                int dy = currentY - lastRawY;// 偏移量
                if (Math.abs(dy) > touchSlop) {
                    // 滑动了一段距离之后
                    if (!dragging) {
                        dragging = true;
                    }
                }
                if (dragging) {
                    // The content follows the finger: moving down 30 px calls scrollBy(0, -30),
                    // which lowers scrollY and passes through the clamping scrollTo.
                    scrollBy(0, -dy);
                    lastRawY = currentY;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // A quick upward release gives a negative velocityY, in pixels per second
                    // capped at the system maximum; negating it makes the fling move scrollY
                    // toward maxScrollY.
                    fling(-velocityY);
                }
                velocityTracker.clear();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fling(int velocityY) {
        // The fling moves only along Y, from the current scroll and bounded to 0..maxScrollY;
        // invalidate makes computeScroll run on the next draw.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame of a fling moves to the scroller's position and invalidates again, until
        // computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxScrollY 300, a request for 315 becomes 300 and one for -12 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        // 滚到底，记录头隐藏状态，更新子布局
        if (getScrollY() == maxScrollY) {
            headHidden = true;
            updateChildTags();
        } else {
            headHidden = false;
            updateChildTags();
        }

        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY(), maxScrollY);
        }
    }

    private ValueAnimator animator;

    /**
     * Stops any fling, then animates scrollY to maxScrollY over 250 ms with ease in and out; a
     * call while the animation runs is ignored.
     */
    public void animateToHeadHidden() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (animator == null || !animator.isRunning()) {
            animator = ValueAnimator.ofInt(getScrollY(), maxScrollY);
            animator.addUpdateListener(new ScrollViewAnimatorListener(this));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(250);
            animator.start();
        }
    }

    public interface ScrollHeadListener {
        // 回调
        public void onScrolled(int curScrollY, int maxScrollY);
    }

    public void setonScrollHeadListener(ScrollHeadListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * ScrollHeadListener split into events: every scroll with the previous position, the head
     * becoming hidden or shown again, and the scroll direction turning.
     */
    public static abstract class OnScrollHeadListener implements ScrollHeadListener {
        /**
         * State from the previous callback; it starts at scroll 0 with the head shown.
         */
        private int lastScrollY = 0;
        private boolean headHidden = false;
        private boolean towardsTop = false;

        @Override
        public void onScrolled(int curScrollY, int maxScrollY) {
            int oldScrollY = lastScrollY;
            lastScrollY = curScrollY;
            onScrollHead(curScrollY, oldScrollY);
            // Fires only on a change: the first callback at maxScrollY gives onHeadHidden, and
            // nothing more fires until the position drops below it.
            boolean hidden = curScrollY == maxScrollY;
            if (hidden != headHidden) {
                headHidden = hidden;
                if (hidden) {
                    onHeadHidden();
                } else {
                    onHeadShown();
                }
            }
            // An unchanged position keeps the direction; 100 to 150 reports true if the direction
            // was false, and a later 150 to 120 reports false.
            if (curScrollY != oldScrollY && (curScrollY > oldScrollY) != towardsTop) {
                towardsTop = curScrollY > oldScrollY;
                onDirectionChanged(towardsTop);
            }
        }

        public void onScrollHead(int scrollY, int oldScrollY) {
        }

        public void onHeadHidden() {
        }

        public void onHeadShown() {
        }

        /**
         * ifToTop is true while the content moves up, hiding the head.
         */
        public void onDirectionChanged(boolean ifToTop) {
        }
    }

    /**
     * After the pager changes page: finds the new page's inner scrollers and gives them the head
     * state.
     */
    public void resetScroll() {
        // The lookups must come first so updateChildTags reaches the new page's views.
        getCurrentScrollView();
        getCurrentListView();
        updateChildTags();
    }
}
