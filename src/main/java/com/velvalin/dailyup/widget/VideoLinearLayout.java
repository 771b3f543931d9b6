/*
 * Drives a collapsing header above a ListView: vertical drags shift both children by offsetY, held
 * between 0 and minus the header height, and a quick release starts a short fixed-distance glide.
 * dispatchTouchEvent tracks the raw finger position and velocity, adds each move's delta to
 * offsetY and calls requestLayout; onLayout then clamps offsetY and moves the header and list. A
 * Boolean tag on the list tells it whether to handle touches. FlingRunnable steps a Scroller
 * through posted frames and writes offsetY, while onInterceptTouchEvent and the list's touch
 * listener keep touches away from the list during a glide.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

public class VideoLinearLayout extends LinearLayout {

	private LinearLayout headerLayout;
	private ListView listView;
	private FlingRunnable flingRunnable;
	private int maxDragPx;
	private int touchSlop;   //滑动距离多少作为移动
	/**
	 * Vertical shift of header and list in pixels: 0 shows the whole header, and -headerHeight
	 * hides it.
	 */
	private int offsetY = 0;
	private int headerHeight;
	private int lastY;
	private int lastX;
	private int currentX;
	private int deltaY;
	private int currentY;
	private int downX;
	private int downY;
	private int lastDeltaY = 0;
	private boolean isTouching = false;
	private int reserved;
	/**
	 * When true, every event skips the drag logic and goes straight to the children.
	 */
	private boolean isForbiddenParentMove = false;
	/**
	 * Set when offsetY hits a limit in onLayout; while it is set, moves leave offsetY alone and no
	 * glide starts.
	 */
	private boolean isEdgeReached = false;
	private int minFlingVelocity;						/*最小MOVE事件速率**/
	private int maxFlingVelocity;						/*最大MOVE事件速率**/
	private VelocityTracker velocityTracker = null;	/*滑动速度跟踪器**/
	
	public VideoLinearLayout(Context context) {
		this(context, null);
	}

	public VideoLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoLinearLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initTouchConfig();
	}
	
	private void initTouchConfig() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		flingRunnable = new FlingRunnable();
		velocityTracker = VelocityTracker.obtain();
		maxFlingVelocity=ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
		minFlingVelocity=ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Expects this child order: a LinearLayout header first, then the ListView.
		headerLayout = (LinearLayout) getChildAt(0);
		listView = (ListView) getChildAt(1);
		
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a glide runs, the list ignores touches by returning false.
				boolean result=flingRunnable.isFinished();
				if(!result){
					return false;
				}
				return listView.onTouchEvent(event);
			}
		});
		
		maxDragPx = (int) ((200 * getResources().getDisplayMetrics().density) + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		headerHeight = headerLayout.getMeasuredHeight();
		// Measures the list again with no height used, so it may be as tall as the whole layout
		// and can fill the space the header frees.
		measureChildWithMargins(listView, widthMeasureSpec, 0, heightMeasureSpec, 0);  // 忽略左右外边距 widthMeasureSpec宽度足够
	}
	
	@Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		super.onLayout(changed, l, t, r, b);
		// Each layout pass clears the list's tag, so during a drag the list ignores touches until
		// a DOWN or an edge sets the tag again.
		listView.setTag(false);
		// Clamps offsetY to [-headerHeight, 0], e.g. a 300 px header with offsetY -350 becomes
		// -300; hitting either limit stops any glide and marks the edge.
		if(offsetY > 0) {
			offsetY = 0;	
			isEdgeReached = true;
			flingRunnable.abort();
		}
		if(offsetY < -headerHeight) {
			offsetY = -headerHeight;
			isEdgeReached = true; 
			flingRunnable.abort();
		}
		// super.onLayout places the children from scratch on each pass, so offsetY acts as an
		// absolute shift, not an accumulated one.
		headerLayout.layout(headerLayout.getLeft(), headerLayout.getTop() + offsetY, 
				headerLayout.getRight(), headerLayout.getBottom() + offsetY);
		listView.layout(listView.getLeft(), listView.getTop() + offsetY, listView.getRight(), getBottom());  
    } 
	
	/**
	 * Passes the event to LinearLayout's normal dispatch, first re-enabling the list if an edge
	 * was reached.
	 */
	public boolean dispatchEventToSuper(MotionEvent event){
		if(isEdgeReached){
			listView.setTag(true);  //标志越界
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		/* 速度管理 */
		velocityTracker.addMovement(event);
		
		if(isForbiddenParentMove){
			isEdgeReached = true;
			return dispatchEventToSuper(event);
		}
		
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN: {
			// A new gesture re-enables the list, stops any glide and records the start point for
			// the slop and delta checks.
			listView.setTag(true);
			flingRunnable.abort();
			isTouching = true;
			lastX = (int) event.getRawX(); /* getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标  */
			lastY = (int) event.getRawY();
			downX = lastX;
			downY = lastY;
			lastDeltaY = 0;
			
			isEdgeReached = false;
			
			/* 速度管理 */
			velocityTracker.clear();
			velocityTracker.addMovement(event);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			currentX = (int) event.getRawX(); // 这里需注意getRawX 和 MotionEvent.getX
			currentY = (int) event.getRawY();
			// deltaY is the change since the previous event, not since DOWN.
			deltaY = currentY - lastY;
			
			/* 手指移动隐性去优化， 类似ScrollView **/
			if (Math.abs(currentY - downY) < touchSlop) {  
				// Moves within touch slop of the DOWN point go to the children unchanged, so taps
				// and small jitter still reach the list.
				return dispatchEventToSuper(event);
			}
			/* start统计滑动距离  */
			int curDis = currentY-downY; // 统计down事件到当前的滑动距离
			// When the finger turns from moving down (or holding still) to moving up, the edge
			// mark and list tag are cleared, so the header can move again after it was clamped.
			if(lastDeltaY >= 0 && deltaY <= 0){
				isEdgeReached = false; //不需要耗时,越界滑动失效
				listView.setTag(false);
			}
			lastDeltaY = deltaY;
			/* end 统计滑动距离  */
			if(!isEdgeReached){
				// A finger move of -15 px shifts the header 15 px up.
				offsetY += lastDeltaY;
			}
			lastX = currentX;
			lastY = currentY;
			
			// At an edge the move falls through to normal dispatch so the list scrolls; otherwise
			// this layout consumes it and only lays out again.
			if(isTouching){
				if(isEdgeReached){
					break;
				}
			}
		
			requestLayout();
			return true;
		}
		case MotionEvent.ACTION_CANCEL: {
			isTouching = false;
			break;
		}
		case MotionEvent.ACTION_UP:{
			isTouching = false;
			/* start速度管理 **/
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);// 计算两个单位之间的速度 参考值：像素/秒
			int velocity=(int)velocityTracker.getYVelocity();
			// Velocity is in px per second, capped at the platform maximum; a glide starts only
			// above the minimum and away from an edge.
			if(Math.abs(velocity) > minFlingVelocity && !isEdgeReached){
				this.flingRunnable.fling(offsetY,velocity * 2,headerHeight);
			}
			velocityTracker.clear();
			/* end速度管理 **/
			
			break;
		}
		}

		return dispatchEventToSuper(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// During a glide, every event is intercepted and stops at this layout.
		boolean result=flingRunnable.isFinished();
		if(!result){
			return true;
		}else{
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public boolean isForbiddenParentMove() {
		return isForbiddenParentMove;
	}

	public void setIsForbiddenParentMove(boolean isForbiddenParentMove) {
		this.isForbiddenParentMove = isForbiddenParentMove;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the glide so no posted frame runs after detach.
		if(flingRunnable!=null){
			flingRunnable.abort();
		}
	}
	
	/**
	 * 手指抬起后头部的惯性滑动
	 */
	class FlingRunnable implements Runnable {
		
		private Scroller scroller;
		private int lastY;
		private int startY;
		private int endY;
		private boolean isRunning = false;
		
		public FlingRunnable() {
			this.scroller = new Scroller(getContext(), new LinearInterpolator());
		}

		public boolean isFinished(){
			// computeScrollOffset also advances the scroller to the current time, so this check
			// moves the animation forward.
			return !this.scroller.computeScrollOffset()||this.scroller.isFinished();
		}
		
		public void run() {
			// Each frame writes the scroller's current y straight into offsetY, lays out again and
			// reposts itself until the scroll ends.
			boolean more = this.scroller.computeScrollOffset()&& !this.scroller.isFinished();
			int currY = this.scroller.getCurrY();
			
			int delta = currY - lastY;
			if (delta != 0) {
			}

			if (more) {
				offsetY = currY;
				lastY = currY;
				requestLayout();
				post(this);
			} else {
				onFinished();
			}
		}
		
		private void onFinished(){
			reset();
		}
		
		private void reset(){
			this.isRunning = false;
			lastY = 0;
			// Drops any frame still queued.
			removeCallbacks(this);
		}
		
		private void abort(){
			reset();
			if(!this.scroller.isFinished()){
				this.scroller.forceFinished(true);
			}
		}

		/**
		 * Unlike abort, does nothing unless a fling was started.
		 */
		public void cancel(){
			if(this.isRunning){
				if(!this.scroller.isFinished()){
					this.scroller.forceFinished(true);
				}
				reset();
			}
		}
		
		
		/**
		 * Only the sign of velocityY counts: the glide runs 400 px up or down from startY over 500
		 * ms at constant speed. onLayout clamps the result, e.g. from -100 a downward glide is
		 * held at 0 and aborted.
		 */
		public void fling(int startY, int velocityY, int childrenContentHeight){
			this.isRunning = true;
			if (velocityY < 0) {
				this.scroller.startScroll(0, startY, 0, -400, 500);
			} else {
				this.scroller.startScroll(0, startY, 0, 400, 500);
			}
			post(this);

		}
		
		public void onFling(int startY, int velocityY){
		}
	}
}
