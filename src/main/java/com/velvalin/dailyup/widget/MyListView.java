/*
 * A ListView that keeps a load-more footer collapsed under a negative top padding, and starts a
 * load when the last visible row reaches the footer. A load is triggered either by an upward drag
 * past the touch slop or by scrolling coming to rest. startLoadMore sets loadingMore, reveals the
 * footer with its frame animation and calls the listener. The caller must then call loadComplete
 * to clear the flag and collapse the footer, or no later load can start. The list registers itself
 * as its own scroll listener and forwards each callback to the listener given through
 * setOnScrollListener.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvalin.dailyup.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener{
	private LinearLayout footerView;
	private int footerHeight;
	private OnScrollListener externalScrollListener = null;
	private int touchDownY;
	private int touchMoveY;
	private int touchSlop;
	private LoadMoreListener loadMoreListener = null;
	private boolean refreshEnabled = true;
	private boolean loadingMore = false;
	private AnimationDrawable loadingAnimation;
	
	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Calls the superclass directly so scroll callbacks arrive here; the overridden
		// setOnScrollListener only stores an outer listener to forward to.
		super.setOnScrollListener(this);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		touchSlop = ViewConfiguration.getTouchSlop();
		footerView = (LinearLayout) inflater.inflate(R.layout.listview_loadmore, this, false);
		// Measuring with 0 specs (UNSPECIFIED mode) gives the footer's natural height; a 60px
		// footer then gets a top padding of -60 to pull it out of view.
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		ImageView loadmoreAnimator = (ImageView) footerView.findViewById(R.id.loadmore_animator);
		loadingAnimation = (AnimationDrawable) loadmoreAnimator.getBackground();
		addFooterView(footerView);
		hideFooter();
	}

	private void hideFooter() {
		if (footerView!= null) {
			footerView.setPadding(0, -footerHeight, 0, 0);
			stopAnimation();
		}
	}

	private void showFooter() {
		if (footerView!= null) {
			footerView.setPadding(0, 0, 0, 0);
			startAnimation();
			// Jumps to the end of the list so the footer just revealed is on screen.
			setSelection(getCount());
		}
	}
	
	private void startAnimation() {
		if (loadingAnimation!= null) {
			loadingAnimation.start();
		}
	}
	
	private void stopAnimation() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		externalScrollListener = l;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = (int) ev.getRawY();
			break;
		
		case MotionEvent.ACTION_MOVE:
			touchMoveY = (int) ev.getRawY();
			int diff = touchMoveY - touchDownY;
			// Raw Y shrinking means the finger moved up; with a down at 800, a move at 760 and a
			// slop of 16, diff is -40 and a load is tried.
			if (diff < 0 && Math.abs(diff) > touchSlop) {
				tryLoadMore();
			}
			if (Math.abs(diff) > touchSlop) {
				// A Boolean false tag makes the list refuse a drag past the slop by returning
				// false before the superclass sees it; a null or true tag changes nothing.
				Boolean canContend = (Boolean)getTag();
				if (canContend!= null) {
					if (!canContend) {
						return false;
					}
				}
			}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener!= null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
		
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			tryLoadMore();
			break;

		default:
			break;
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (externalScrollListener!= null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	private void tryLoadMore() {
		// getCount includes the footer, so with 20 rows and one footer the threshold is 20, the
		// footer's own position: a load starts only once the footer is visible.
		if (getLastVisiblePosition() >= (getCount() - getFooterViewsCount())) {
			// The loadingMore flag stops repeated onLoadMore calls while a load is still pending.
			if (isRefreshEnabled() && !loadingMore) {
				startLoadMore();
			}
		}
	}
	
	public void setRefreshEnable(boolean isEnable) {
		refreshEnabled = isEnable;
	}
	
	public boolean isRefreshEnabled() {
		return refreshEnabled;
	}
	
	public void setLoadingMoreRefreshListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	private void startLoadMore() {
		loadingMore  = true;
		showFooter();
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore(this);
		}
	}
	
	public void loadComplete() {
		loadingMore = false;
		hideFooter();
		if (loadMoreListener != null) {
			loadMoreListener.onLoadComplete(this);
		}
	}
	
	public interface LoadMoreListener {
		public void onLoadMore(MyListView listView);
		public void onLoadComplete(MyListView listView);
	}
}
