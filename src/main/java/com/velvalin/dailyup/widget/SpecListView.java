/*
 * ListView with a load-more footer. The footer is hidden by a negative top padding of its own
 * measured height; onScroll reveals it, starts its animation and calls the LoadMoreListener once
 * the last adapter position is visible. The caller then calls onLoadComplete: true hides the
 * footer and re-arms loading, false leaves an end message and disables loading. The list stays its
 * own scroll listener and forwards events to an outside one.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.R;

public class SpecListView extends ListView implements AbsListView.OnScrollListener {

	private LoadMoreListener loadMoreListener;
	private LinearLayout footerView; // 尾布局
	private TextView loadMoreText;
	private ImageView loadMoreIcon;
	/**
	 * Top padding of -footerHeight slides the footer out of view; padding 0 shows it.
	 */
	private int footerHeight;
	private AnimationDrawable loadingAnimation;
	/* false-到底了，不让出发加载更多 true-没有到底，允许出发加载更多 */
	private boolean enableLoadMore;
	private OnScrollListener scrollListener;
	/** 记录正在加载的状态 */
	private boolean loadingInProgress = false;
	/* 当没有内容的时候是否隐藏FooterView */
	private boolean hideFooterWhenEmpty = true;

	public SpecListView(Context context) {
		super(context);
		init();
	}

	public SpecListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SpecListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		initFooterView();
	}

	/**
	 * 初始化FooterView及相关
	 */
	public void initFooterView() {
		footerView = (LinearLayout) View.inflate(getContext(),
				R.layout.listview_loadmore, null);
		this.addFooterView(footerView);
		loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_text);
		loadMoreIcon = (ImageView) footerView.findViewById(R.id.loadmore_animator);
		loadingAnimation = (AnimationDrawable) loadMoreIcon.getBackground();
		// 使用系统测量出的高度（包括Padding属性）
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		setEnableLoadMore(true);
	}
	
	/**
	 * 开始加载动画
	 */
	public void startLoadingAnimation() {
		if (null != loadingAnimation) {
			loadingAnimation.start();
		}
	}

	/**
	 * 停止加载动画
	 */
	public void stopLoadingAnimation() {
		if (null != loadingAnimation) {
			loadingAnimation.stop();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a Boolean false tag disables touch handling; a null or true tag keeps normal
		// behaviour.
		Boolean tag = (Boolean) getTag();
		if(null != tag && !tag) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}
	/**
	 * 完成加载更多动画.
	 */
	public void finishLoadMore() {
		onLoadComplete(true);
	}

	/**
	 * 设置当没有更多内容时是否隐藏加载更多
	 * 
	 * @param hideWhenNoMore
	 *            true隐藏，false领其占据空间
	 */
	public void setHideFooterWhenEmpty(boolean hideWhenNoMore) {
		this.hideFooterWhenEmpty = hideWhenNoMore;
	}

	/**
	 * 加载完成
	 */
	public void onLoadComplete(boolean hasMoreContent) {
		// true clears loadingInProgress, which lets onScroll request again; false disables
		// loading, and onScroll then keeps the footer in its end state instead of requesting.
		if (hasMoreContent) {
			footerView.setPadding(0, -footerHeight, 0, 0);
			stopLoadingAnimation();
			setEnableLoadMore(true);
			loadingInProgress = false;
		} else {
			footerView.setPadding(0, 0, 0, 0);
			loadMoreText.setText("\u6ca1\u6709\u66f4\u591a\u4e86");
			loadMoreIcon.setVisibility(View.GONE);
			stopLoadingAnimation();
			setEnableLoadMore(false);
		}
	}

	/**
	 * 是否允许出发加载更多事件
	 * 
	 * @param enable
	 *            true允许，false不允许
	 */
	public void setEnableLoadMore(boolean enable) {
		this.enableLoadMore = enable;
	}

	/**
	 * 设置加载更多事件接口
	 * 
	 * @param listener
	 */
	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Whatever listener is passed, this list stays registered and the argument is only stored
		// for forwarding, so load-more detection keeps running.
		super.setOnScrollListener(this);
		scrollListener = listener;
	}

	/**
	 * 加载监听器
	 */
	public interface LoadMoreListener {
		/**
		 * 发出加载更多时时间
		 */
		public void onLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("wll", " the last visible position = " +getLastVisiblePosition());
		// With loading disabled, hideFooterWhenEmpty chooses between showing the footer with the
		// end text (true) and sliding it out of view (false).
		if (!enableLoadMore && hideFooterWhenEmpty) {
			footerView.setPadding(0, 0, 0, 0);
			loadMoreText.setText("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
			loadMoreIcon.setVisibility(View.GONE);
			stopLoadingAnimation();
		} else if (!enableLoadMore && !hideFooterWhenEmpty) {
			footerView.setPadding(0, -footerHeight, 0, 0);
			loadMoreText.setText("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
			loadMoreIcon.setVisibility(View.GONE);
			stopLoadingAnimation();
		} else if (getLastVisiblePosition() == (getAdapter().getCount() - 1)
				&& !loadingInProgress) {
			footerView.setPadding(0, 0, 0, 0);
			loadMoreText.setText("\u6b63\u5728\u52a0\u8f7d...");
			loadMoreIcon.setVisibility(View.VISIBLE);
			startLoadingAnimation();

			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
			// Blocks repeat requests until onLoadComplete(true) clears it.
			loadingInProgress = true;// 记录加载状态
		}
		if (scrollListener != null) {
			scrollListener
					.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
