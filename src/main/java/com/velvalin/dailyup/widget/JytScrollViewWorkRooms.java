/*
 * Hosts a collapsible header above a tab indicator and a ViewPager whose pages hold three
 * SpecListView lists. It scrolls its own content vertically between 0 and maxScrollY. Touch
 * handling is split across three methods that share lastRawY. onInterceptTouchEvent takes vertical
 * drags while the header is not fully collapsed, or while the current page's list is missing or at
 * its top and being pulled down. onTouchEvent drags and flings the layout. dispatchTouchEvent
 * hands a gesture between layout and lists by replaying it as a cancel followed by a new down.
 * scrollTo clamps every scroll, records whether the header is collapsed, tags the lists and
 * notifies listeners.
 */
package com.velvalin.dailyup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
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
import android.widget.RelativeLayout;

import com.velvalin.dailyup.R;

import java.util.ArrayList;

public class JytScrollViewWorkRooms extends LinearLayout{
	private OverScroller scroller=null;
	private LinearLayout contentLayout;
	private int canMoveRange;
	private RelativeLayout headLayout;
	private RelativeLayout indicatorContainer;
	private ViewPager viewPager;
	private ValueAnimator scrollAnimator;

	private VelocityTracker velocityTracker=null;
	/**
	 * Set once a vertical move passes touchSlop, in onInterceptTouchEvent or onTouchEvent; cleared
	 * on up or cancel in onTouchEvent.
	 */
	private boolean dragging;
	//最大滑动距离
	private int maxScrollY;
	/**
	 * Screen Y shared by all three touch methods. onTouchEvent advances it on each drag step. The
	 * other two only set it on down, so their deltaY runs from the last point onTouchEvent
	 * consumed.
	 */
	private int lastRawY;
	private int touchSlop;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	private int bottomTipHeight;
	/**
	 * True exactly when scrollY equals maxScrollY, that is, when the header is fully scrolled
	 * away; only scrollTo writes it.
	 */
	private boolean headerAtTop=false;
	//手动调整下headermodify的值
	private int headModifiedValue = 0;
	private boolean enableBottomTip;
	private OnScrollHeadListener scrollListener;
	/**
	 * Notified after scrollListener on every scrollTo, in the order they were added.
	 */
	private ArrayList<OnScrollHeadListener> scrollListeners = new ArrayList<OnScrollHeadListener>();

	private float downX = 0;
	private float downY = 0;

	private SpecListView courseListView;
	private SpecListView coursePackageListView;
	private SpecListView recentListView;

	/**
	 * Each flag allows one replay per gesture in dispatchTouchEvent. The head flag covers handing
	 * an upward drag to the lists; the list flag covers handing a downward pull back to the
	 * layout. Both are reset on down, up and cancel.
	 */
	private boolean canRedispatchHead=true;
	private boolean canRedispatchList=true;
	private boolean scrollableEnabled = true;
	public JytScrollViewWorkRooms(Context context) {
		super(context);
	}

	/**
	 * This constructor sets up the scroller, velocity tracker and touch thresholds used by
	 * onTouchEvent; it is the one called when the view is inflated from XML.
	 */
	public JytScrollViewWorkRooms(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();


	}

	public JytScrollViewWorkRooms(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setmCanMoveRange(int moveRange) {
		this.canMoveRange = moveRange;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		indicatorContainer = (RelativeLayout) findViewById(R.id.rl_indicator_container);
		viewPager = (ViewPager) findViewById(R.id.vp_content_container);
	}

	private void initScroller(){

		scroller=new OverScroller(getContext());
		velocityTracker=VelocityTracker.obtain();

		touchSlop= ViewConfiguration.get(getContext()).getScaledTouchSlop();
		maxFlingVelocity=ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
		minFlingVelocity=ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
		minFlingVelocity=0;
		Log.d("scroll_debug"," mTouchSlop = "+touchSlop+",mMinVelocity = "+minFlingVelocity);
	}


	public void setBottomTipHeight(int height) {
		this.bottomTipHeight = height;
	}

	/**
	 * Applies the pager height rule from onMeasure right away, using the last measured sizes. Set
	 * bottomTipHeight first, since it is read here.
	 */
	public void setEnableBottomTip(boolean enable) {
		enableBottomTip = enable;
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		if (enableBottomTip) {
			lp.height = this.getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue - bottomTipHeight;
		} else {
			lp.height = this.getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue;
		}
		viewPager.setLayoutParams(lp);
	}

	/**
	 * 修改viewpager的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager gets the height left below the indicator once the header is gone. Layout 1000,
		// indicator 80 and modifier 0 give 920, or 870 with a 50px bottom tip enabled.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		if (enableBottomTip) {
			lp.height = this.getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue - bottomTipHeight;
		} else {
			lp.height = this.getMeasuredHeight() - indicatorContainer.getMeasuredHeight() + headModifiedValue;
		}
		viewPager.setLayoutParams(lp);
	}

	public void setHeadModifiedValue(int headModifiedValue) {
		this.headModifiedValue = headModifiedValue;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maxScrollY = headLayout.getMeasuredHeight() + headModifiedValue;
	}

	/**
	 * 更新listview tag标记
	 */
	public void updateListTags() {
		// Each list gets a Boolean tag equal to headerAtTop; lists not yet looked up are skipped.
		if(null != courseListView) {
			courseListView.setTag(headerAtTop);
		}
		if(null != recentListView) {
			recentListView.setTag(headerAtTop);
		}
		if(null != coursePackageListView) {
			coursePackageListView.setTag(headerAtTop);
		}

	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(null != courseListView){
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = (int)ev.getRawY();
			canRedispatchHead = true;
			canRedispatchList = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			canRedispatchHead = true;
			canRedispatchList = true;
			break;
		case MotionEvent.ACTION_UP:
			canRedispatchHead = true;
			canRedispatchList = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger has moved down the screen.
			int deltaY = (int)(ev.getRawY() - lastRawY);
			if(headerAtTop && deltaY < 0 && canRedispatchHead){//自己消化不掉事件 传递给子类  优先处理viewpager
				// With the header collapsed and the finger moving up, the gesture is cancelled
				// through this method, which resets both flags. It is then restarted as a down, so
				// the children take the rest of the drag as a fresh gesture. canRedispatchHead
				// blocks a second replay until the next down, up or cancel.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				MotionEvent redispatched = MotionEvent.obtain(ev);
				dispatchTouchEvent(redispatched);
				redispatched.setAction(MotionEvent.ACTION_DOWN);
				canRedispatchHead = false;
				return super.dispatchTouchEvent(redispatched);
			}else if(viewPager.getCurrentItem() == 0 && null != recentListView && headerAtTop && recentListView.getFirstVisiblePosition()==0
					&& deltaY > 0 && recentListView.getItemAtPosition(0) != null && ((View) recentListView.getItemAtPosition(0)).getTop() >= 0
					&& canRedispatchList){//回传

				// Page 0 hand-back: with the header collapsed and the recent list at its top, a
				// downward pull is cancelled for the list and restarted as a down. Later moves can
				// then be intercepted here to expand the header.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				MotionEvent cancel = MotionEvent.obtain(ev);
				dispatchTouchEvent(cancel);
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				canRedispatchList = false;
				return super.dispatchTouchEvent(down);
			}else if(viewPager.getCurrentItem() == 1 && null != courseListView && headerAtTop && courseListView.getFirstVisiblePosition() == 0
					&& deltaY > 0 && courseListView.getItemAtPosition(0) != null && ((View) courseListView.getItemAtPosition(0)).getTop() >= 0
					&& canRedispatchList){//回传

				// Same hand-back for page 1, which holds courseListView.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				MotionEvent cancel = MotionEvent.obtain(ev);
				dispatchTouchEvent(cancel);
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				canRedispatchList = false;
				return super.dispatchTouchEvent(down);
			}else if(viewPager.getCurrentItem() == 2 && null != coursePackageListView && headerAtTop && coursePackageListView.getFirstVisiblePosition()==0
					&& deltaY > 0 && coursePackageListView.getItemAtPosition(0) != null && ((View) coursePackageListView.getItemAtPosition(0)).getTop() >= 0
					&& canRedispatchList){//回传
				// Same hand-back for page 2, which holds coursePackageListView.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				MotionEvent cancel = MotionEvent.obtain(ev);
				dispatchTouchEvent(cancel);
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				canRedispatchList = false;
				return super.dispatchTouchEvent(down);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = (int)event.getRawY();
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int)(event.getRawY() - lastRawY);
			float currentX = event.getX();
			// Moves that are more horizontal than vertical are never intercepted, leaving the
			// ViewPager free to change pages.
			if(Math.abs(event.getY() - downY) > Math.abs(currentX - downX)){
				if(Math.abs(deltaY) > touchSlop){
					dragging = true;
					// The lists are looked up again on each qualifying move so the checks below
					// see the pager's current pages.
					getCurrentListView();
					if(null != coursePackageListView){
						View c = coursePackageListView.getChildAt(0);
						if(c!=null){
							c.getTop();
						}
					}

					if(!headerAtTop){//没到头   下拉
						return true;
					}else if(viewPager.getCurrentItem() == 0 && (recentListView==null || recentListView.getVisibility() == View.GONE)){
						return true;
					}else if(viewPager.getCurrentItem() == 0 && null != recentListView && headerAtTop && recentListView.getFirstVisiblePosition() == 0
							&& deltaY > 0 && recentListView.getItemAtPosition(0) != null && ((View) recentListView.getItemAtPosition(0)).getTop() >= 0){
						// The list sits at its top and the finger moves down, so the layout takes
						// the drag to pull the header back out.
						return true;
					}else if(viewPager.getCurrentItem() == 1 && (courseListView==null || courseListView.getVisibility() == View.GONE)) {
						return true;
					}else if(viewPager.getCurrentItem() == 1 && null != courseListView && headerAtTop && courseListView.getFirstVisiblePosition() == 0
							&& deltaY > 0 && courseListView.getItemAtPosition(0) != null && ((View) courseListView.getItemAtPosition(0)).getTop() >= 0){
						return true;
					}else if(viewPager.getCurrentItem() == 2 && (coursePackageListView==null || coursePackageListView.getVisibility() == View.GONE)){
						return true;
					}else if(viewPager.getCurrentItem() == 2 &&  null != coursePackageListView && headerAtTop && coursePackageListView.getFirstVisiblePosition()==0
							&& deltaY > 0 && coursePackageListView.getItemAtPosition(0) != null && ((View) coursePackageListView.getItemAtPosition(0)).getTop() >= 0){
						return true;
					}
				}
			}else {
				return false;
			}
			break;
		default:
			break;
		}
		// Anything else, including vertical moves within the slop, falls back to the default
		// handling.
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * 初始化当前可见有显示数据的listview，用于判断在listview最顶端的判断
	 */
	private void getCurrentListView() {
		courseListView = (SpecListView) viewPager.findViewById(R.id.mSpecListView_Course);
		coursePackageListView = (SpecListView) viewPager.findViewById(R.id.mSpecListView_CoursePackage);
		recentListView = (SpecListView) viewPager.findViewById(R.id.mSpecListView_recentlyCourse);
	}


	public boolean isScrollableEnabled() {
		return scrollableEnabled;
	}

	public void setmScrollableEnable(boolean scrollableEnable) {
		this.scrollableEnabled = scrollableEnable;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When scrolling is disabled, the layout still claims the event but does nothing with it.
		if (!scrollableEnabled) {
			return true;
		}
		int currentRawY = 0;
		// Every event feeds the velocity tracker; a down clears the history first and re-adds
		// itself.
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//强制中止动画
			if(!scroller.isFinished()){
				scroller.abortAnimation();
			}
			velocityTracker.clear();
			velocityTracker.addMovement(event);

			lastRawY = (int)event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:
			currentRawY = (int)event.getRawY();
			int deltaY = currentRawY - lastRawY;
			if(Math.abs(deltaY) > touchSlop && !dragging){
				dragging = true;
			}
			if(dragging){
				// Negated so a downward finger move (positive deltaY) lowers scrollY and reveals
				// the header; scrollTo clamps the result.
				scrollBy(0, -deltaY);
				lastRawY = currentRawY;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if(!scroller.isFinished()){
				scroller.abortAnimation();
			}

			break;
		case MotionEvent.ACTION_UP:
			dragging = false;

			//当前移动的速度  每秒
			velocityTracker.computeCurrentVelocity(1000,maxFlingVelocity);
			// 获取当前的速度
			int initialVelocityY = (int) velocityTracker.getYVelocity();

			// Velocity is in pixels per second, capped at maxFlingVelocity. It is negated so an
			// upward flick raises scrollY toward collapse.
			if (Math.abs(initialVelocityY) > minFlingVelocity) {// 启动动画
				flingScroll(-initialVelocityY);
			}
			velocityTracker.clear();

			break;
		}
		return true;
	}



	private void flingScroll(int initialVelocity){
		// The fling is bounded to 0..maxScrollY with no overscroll. computeScroll then passes each
		// step to scrollTo until the scroller finishes.
		scroller.fling(0, getScrollY(), 0, initialVelocity, 0, 0, 0, maxScrollY);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs on each redraw; invalidate keeps frames coming while the scroller is active.
		if(scroller.computeScrollOffset()){
			scrollTo(0, scroller.getCurrY());
			invalidate();

		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps to 0..maxScrollY. With maxScrollY 300, scrollTo(0, 350) scrolls to 300 and marks
		// the header collapsed, while scrollTo(0, -10) scrolls to 0.
		if (y < 0) {
			y = 0;
		}
		if (y > maxScrollY) {
			y = maxScrollY;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
		// State, tags and listeners are updated even when the position did not change, so every
		// call, including each fling frame, notifies listeners.
		if (getScrollY() == maxScrollY) {
			headerAtTop = true;
			updateListTags();//标记成true listview可以处理
		} else {
			headerAtTop = false;
			updateListTags();//标记成false listview不可以处理
		}
		if (scrollListener != null) {
			scrollListener.onScroll(getScrollY(), maxScrollY);
		}
		for(OnScrollHeadListener l : scrollListeners) {
			l.onScroll(getScrollY(), maxScrollY);
		}
	}

	/**
	 * Animates scrollY to maxScrollY over 250 ms, collapsing the header fully. A running fling is
	 * aborted first so the two do not both move the layout, and a call while the animation runs is
	 * ignored.
	 */
	public void smoothScrollToBottom() {
		if(!scroller.isFinished()){
			scroller.abortAnimation();
		}
		if (scrollAnimator == null || !scrollAnimator.isRunning()) {
			scrollAnimator = ValueAnimator.ofInt(getScrollY(),  maxScrollY);
			scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer)animation.getAnimatedValue();
					scrollTo(0, value);
				}
			});
			scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			scrollAnimator.setDuration(250);
			scrollAnimator.start();
		}
	}

	/**
	 * Single listener, notified before those added with addScrollListener; passing null clears it.
	 */
	public void setonScrollHeadListener(OnScrollHeadListener onScrollListener)
	{
		this.scrollListener = onScrollListener;
	}
	public void addScrollListener(OnScrollHeadListener onScrollListener)
	{
		this.scrollListeners.add(onScrollListener);
	}
	public void removeScrollListener(OnScrollHeadListener onScrollListener)
	{
		this.scrollListeners.remove(onScrollListener);
	}

	/**
	 * Receives the clamped scrollY and the current maxScrollY after each scrollTo.
	 */
	public interface OnScrollHeadListener {
		void onScroll(int scrollY, int maxY);
	}

}
