/*
 * Scrolls a title block out of view by scrolling this whole vertical layout between 0 and
 * maxScrollY, then leaves further upward drags to the list on the ViewPager's current page.
 * onInterceptTouchEvent takes vertical drags while the title shows, or when the current list is at
 * its top and the finger moves down. onTouchEvent scrolls and flings through an OverScroller that
 * computeScroll advances, and scrollTo clamps each position and updates headHidden.
 * dispatchTouchEvent restarts the gesture with a cancel and a synthetic down, so control can
 * switch between this view and a list mid-drag. The head state is shared with both lists as their
 * tag and reported to the listener.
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

import com.velvalin.dailyup.R;

public class JytScrollViewForSchoolDetails extends LinearLayout {

    private VelocityTracker velocityTracker = null;// 用于追踪手势滑动的速度
    private OverScroller scroller = null;// 用于惯性滑动
    private int touchSlop;// 被认为是滑动的最小距离
    private int maxFlingVelocity;// 允许执行fling的最大速度
    private int minFlingVelocity;// 允许执行fling的最小速度
    /**
     * Set in onSizeChanged; reaching it means the title is fully hidden.
     */
    private int maxScrollY;
    private boolean dragging;// 是否正在拖动
    private int lastRawY;// 相对屏幕的坐标，上一次的位置
    private boolean headHidden = false;// head是否隐藏
    private int headModifiedValue = 0;// 改变高度布局的高度
    private float lastTouchX = 0;// 触摸最后一次X值
    private float lastTouchY = 0;// 触摸最后一次Y值
    private boolean firstChangeUp = true;// 表示每次down后的第一次上拉
    /**
     * Cleared after dispatchTouchEvent restarts a gesture in that direction; down, up and cancel
     * set both back to true.
     */
    private boolean firstChangeDown = true;// 表示每次down后的第一次下拉

    private SchoolDetailsScrollListener scrollListener;// 状态监听对象

    public void setmCanMoveRange(int canMoveRange) {
        this.canMoveRange = canMoveRange;
    }

    private int canMoveRange;
    private ViewPager viewPager;
    private RadioGroup indicatorGroup;
    private LinearLayout titleLayout;
    private SpecListView detailListView;
    private SpecListView teacherListView;
    private RelativeLayout indicatorContainer;
    private LinearLayout linearContainer;

    public JytScrollViewForSchoolDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflation uses this constructor, which runs init() to create the scroller and tracker.
     */
    public JytScrollViewForSchoolDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JytScrollViewForSchoolDetails(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onMeasure, onSizeChanged and the touch code use these fields, so the layout must contain
        // these ids.
        titleLayout = (LinearLayout) this.findViewById(R.id.mLin_school_details_title); // 头部布局
        indicatorGroup = (RadioGroup) this.findViewById(R.id.rg_indicator); // 指示器切换布局
        indicatorContainer = (RelativeLayout) this.findViewById(R.id.rl_indicator_container); // 指示器切换外层布局
        viewPager = (ViewPager) this.findViewById(R.id.vp_schoolDetailContent_container); // 内容切换布局

    }

    private void init() {
        scroller = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // Forces the fling threshold to 0, so any nonzero release speed flings.
        minFlingVelocity = 0;
        Log.d("wll", " mTouchSlop = " + touchSlop + ",mMinVelocity = " + minFlingVelocity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // For example, a 1600 px view with a 100 px indicator and nothing added gives a 1500 px
        // pager, filling the view once the title is scrolled off; the height applies when the
        // pager is next measured.
        layoutParams.height = getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue;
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
        // For example, a 240 px title gives a scroll range of 0..240.
        maxScrollY = titleLayout.getMeasuredHeight() + headModifiedValue;
    }

    /**
     * Lists that have not been looked up yet are skipped; the rest get the Boolean head state as
     * their tag.
     */
    public void updateChildTags() {
        if (detailListView!= null){
            detailListView.setTag(headHidden);
        }
        if (teacherListView!= null){
            teacherListView.setTag(headHidden);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d("wll", " ---- dispatchTouchEvent----");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("wll", " ---- dispatchTouchEvent_ACTION_DOWN----");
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
                Log.d("wll", " ---- dispatchTouchEvent_ACTION_MOVE----");
                int dy = (int) (ev.getRawY() - lastRawY);// 偏移量
                // An upward drag with the title hidden belongs to the list, so the gesture is
                // restarted; the intercept cases that need dy > 0 or a missing list then decide
                // whether a child gets it.
                if (headHidden && dy < 0 && firstChangeUp) {                   // 当上拉
                    // The recursive cancel resets both flags and cancels the current target, so
                    // the flag is cleared afterwards; the synthetic down begins a new gesture,
                    // which drops any disallow-intercept request.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent motionEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(motionEvent);
                    motionEvent.setAction(MotionEvent.ACTION_DOWN);
                    firstChangeUp = false;
                    return super.dispatchTouchEvent(motionEvent);
                } else if (viewPager.getCurrentItem() == 0 && teacherListView != null && headHidden && teacherListView.getFirstVisiblePosition() == 0 && dy > 0) {
                    View item = (View) teacherListView.getItemAtPosition(0);// 获取第0个item
                    if (item != null && item.getTop() >= 0 && firstChangeDown) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(MotionEvent.obtain(ev));
                        MotionEvent motionEvent = MotionEvent.obtain(ev);
                        motionEvent.setAction(MotionEvent.ACTION_DOWN);
                        firstChangeDown = false;
                        return super.dispatchTouchEvent(motionEvent);
                    }
                } else if (viewPager.getCurrentItem() == 1 && detailListView != null && headHidden && detailListView.getFirstVisiblePosition() == 0 && dy > 0) {
                    View item = (View) detailListView.getItemAtPosition(0);// 获取第0个item
                    if (item != null && item.getTop() >= 0 && firstChangeDown) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEvent(MotionEvent.obtain(ev));
                        MotionEvent motionEvent = MotionEvent.obtain(ev);
                        motionEvent.setAction(MotionEvent.ACTION_DOWN);
                        firstChangeDown = false;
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
        Log.d("wll", " -- onInterceptTouchEvent ,mIsHeadHidden = " + headHidden);
        Log.d("wll", "------onIntercepTouchEvent-----isFirstChangeDown = " + firstChangeDown);

        Log.d("wll", " mTouchSlop = " + touchSlop);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) event.getRawY();
                float x = event.getX();
                float y = event.getY();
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
                        dragging = true;                      // 重新获取各页的列表
                        // Looked up again each time because a page's list may not be attached;
                        // absent lists become null.
                        getCurrentScrollView();
                        getCurrentListView();
                        //1, header没有完全隐藏，说明header可以滚出来；
                        if (headHidden == false) {
                            // Intercepting routes the rest of the gesture to onTouchEvent and
                            // sends the list a cancel.
                            return true;
                        }

                        //2，当前下拉                                                //下拉listview时返回
                        if (viewPager.getCurrentItem() == 0 && teacherListView != null && headHidden && teacherListView.getFirstVisiblePosition() == 0 && dy > 0) {
                            Log.d("wll", "111111111111111 = \u54c8\u54c8");
                            View item = (View) teacherListView.getItemAtPosition(0);// 获取第0个item
                            Log.d("wll", "item =" + item);
                            if (item != null && item.getTop() >= 0) {

                                Log.d("wll", "\u62e6\u622a\u4e86 = \u54c8\u54c8");
                                return true;
                            }

                        }
                        if (viewPager.getCurrentItem() == 1 && detailListView != null && headHidden && detailListView.getFirstVisiblePosition() == 0 && dy > 0) {
                            Log.d("wll", "111111111111111 = \u54c8\u54c8");
                            View item = (View) detailListView.getItemAtPosition(0);// 获取第0个item
                            Log.d("wll", "item =" + item);
                            if (item != null && item.getTop() >= 0) {

                                Log.d("wll", "\u62e6\u622a\u4e86 = \u54c8\u54c8");
                                return true;
                            }
                        }
                        //3，当前在授课老师界面，且授课老师列表不存在，或者已被隐藏
                        if (viewPager.getCurrentItem() == 0 && (teacherListView == null || teacherListView.getVisibility() == View.GONE)) {
                            return true;
                        }
                        if (viewPager.getCurrentItem() == 1 && (detailListView == null || detailListView.getVisibility() == View.GONE)) {
                            return true;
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
        // Anything unmatched defers to LinearLayout, which normally returns false.
        unDispatched = super.onInterceptTouchEvent(event);
        return unDispatched;
    }

    private void getCurrentListView() {
        teacherListView = (SpecListView) viewPager.findViewById(R.id.lv_fragment_schoolDetails_teacher);
    }

    private void getCurrentScrollView() {
        // Finds the detail list of page 1 by id inside the pager.
        detailListView = (SpecListView) viewPager.findViewById(R.id.lv_fragment_schoolDetail);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is cleared on down and the down is re-added, so velocity covers only this
        // gesture.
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
                int dy = currentY - lastRawY;// 偏移量

                if (Math.abs(dy) > touchSlop) {
                    // 滑动了一段距离之后
                    if (!dragging) {
                        dragging = true;
                    }
                }
                if (dragging) {
                    // The scroll is negated so the content follows the finger, and scrollBy clamps
                    // through scrollTo; lastRawY moves each time, so each step is the distance
                    // since the previous move.
                    scrollBy(0, -dy);
                    lastRawY = currentY;

                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();

                if (Math.abs(velocityY) > minFlingVelocity) {//手指抬起的速度大于最小速度
                    // An upward release has a negative velocity, so the fling pushes scrollY
                    // toward maxScrollY.
                    fling(-velocityY);
                }
                velocityTracker.clear();
                break;
        }
        // Consuming every event keeps the gesture coming to this view.
        return true;
    }

    private void fling(int velocityY) {
        // The fling is bounded to 0..maxScrollY on Y; invalidate starts the computeScroll frames.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs once per frame until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxScrollY 240, a request for 260 becomes 240 and one for -5 becomes 0.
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
     * Stops any fling, then eases scrollY to maxScrollY over 250 ms; a call during a running
     * animation is ignored.
     */
    public void animateToHeadHidden() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (animator == null || !animator.isRunning()) {
            animator = ValueAnimator.ofInt(getScrollY(), maxScrollY);
            animator.addUpdateListener(new SchoolDetailsAnimatorListener(this));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(250);
            animator.start();
        }
    }

    /**
     * Receives the clamped position and the range after every scrollTo.
     */
    public interface SchoolDetailsScrollListener {
        // 回调
        public void onScrolled(int curScrollY, int maxScrollY);
    }

    public void setonScrollHeadListener(SchoolDetailsScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * After the pager changes page: finds the new page's lists and gives them the head state.
     */
    public void onPageChanged() {
        // The lookups come first so the tags reach the new page's lists.
        getCurrentScrollView();
        getCurrentListView();
        updateChildTags();
    }
}
