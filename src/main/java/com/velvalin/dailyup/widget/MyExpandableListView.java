/*
 * Expandable list with a built-in "load more" footer. The footer is inflated once, added as a
 * footer view and hidden through a negative top padding equal to its own height. A load starts
 * when the footer row is visible and either an upward drag passes the touch slop or scrolling goes
 * idle. The footer is then shown with its animation and the listener's onLoadMore is called. The
 * loadingMore flag blocks further loads until the caller invokes loadComplete, which hides the
 * footer again. The view registers itself with super as the scroll listener and forwards every
 * scroll callback to any listener set through setOnScrollListener.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvalin.dailyup.R;

public class MyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private int touchSlop;

    // 加载更多的FooterView
    private LinearLayout footerView;

    // footerView 高度
    private int footerHeight;

    // 按下Y坐标
    private int downY;

    // 移动时的Y坐标
    private int moveY;

    // 加载的动画
    private AnimationDrawable loadingAnimation;

    //自定义的滚动监听
    private OnScrollListener scrollListener = null;

    // 加载更多回调
    private LoadMoreListener loadMoreListener = null;

    // 是否可以刷新
    private boolean refreshEnable = true;

    // 是否正在加载中
    private boolean loadingMore = false;

    public MyExpandableListView(Context context) {
        this(context, null);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Calling the super version binds this view as the real scroll listener; the override
        // below only stores an external listener to forward to.
        super.setOnScrollListener(this);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        touchSlop = ViewConfiguration.getTouchSlop();
        footerView = (LinearLayout) inflater.inflate(R.layout.listview_loadmore, this, false);
        // Both specs of 0 mean UNSPECIFIED, so the footer reports its natural height for the
        // hiding padding.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();

        ImageView product_loading = (ImageView) footerView.findViewById(R.id.loadmore_animator);
        // Casts the ImageView's background, so the loadmore_animator view in that layout needs an
        // AnimationDrawable background.
        loadingAnimation = (AnimationDrawable) product_loading.getBackground();

        addFooterView(footerView);//在一开始就添加
        resetFooter();
    }

    /**
     * 复原FooterView
     */
    private void resetFooter() {
        if (footerView != null) {
            // A negative top padding equal to the footer's height pulls its content out of sight
            // while the row stays in the list.
            footerView.setPadding(0, -footerHeight, 0, 0);
            stopLoadingAnimation();
        }
    }

    /**
     * 显示FooterView
     */
    private void showFooter() {
        if (footerView != null) {
            footerView.setPadding(0, 0, 0, 0);
            startLoadingAnimation();
            // getCount includes the footer, so selecting that index scrolls to the very bottom.
            setSelection(this.getCount());//滚到最底部
        }
    }

    /**
     * 启动动画
     */
    private void startLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates stay stable even when the list scrolls under the finger.
                downY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveY = (int) ev.getRawY();
                int deltaY = moveY - downY;
                if (deltaY < 0) {   // 手指上滑，是否滚动到底
                    if (Math.abs(deltaY) > touchSlop) {
                        checkLoadMore();
                    }
                }

                if (Math.abs(deltaY) > touchSlop) { // tag为false时不处理触摸事件
                    // A Boolean false stored as the view tag makes drags past the slop return
                    // false without reaching the list's own scrolling.
                    Boolean canScroll = (Boolean) this.getTag();
                    if (canScroll != null && !canScroll) {
                        return false;
                    }
                }
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);// 回调
        }

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:    // 当不滚动时
                checkLoadMore();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {// 回调
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 检查加载更多
     */
    private void checkLoadMore() {
        // getCount includes footers, so the threshold is the first footer's position. Example: 20
        // group rows and 1 footer give 21 - 1 = 20, true once the footer row is visible.
        if (this.getLastVisiblePosition() >= this.getCount() - this.getFooterViewsCount() && this.isRefreshEnable() && !loadingMore) {
            startLoadMore();
        }
    }

    /**
     * 设置能否刷新（即加载更多）
     *
     * @param refreshEnable true 可刷新， false 不刷新
     */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    /**
     * 设置加载更多的监听器，一旦listView滑动到底部，就会开启。
     *
     * @param listener 刷新监听器
     */
    public void setLoadingMoreRefreshListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    private void startLoadMore() {
        // Set before the callback so any scroll or touch event during the load cannot start a
        // second one.
        loadingMore = true;

        showFooter();

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(MyExpandableListView.this);
        }
    }

    /**
     * 加载/刷新完成调用该方法重置FooterView状态
     */
    public void loadComplete() {
        // Clears the guard so the next scroll to the bottom can load again; the listener is
        // notified after the footer is hidden.
        loadingMore = false;

        resetFooter();

        if (loadMoreListener != null) {
            loadMoreListener.onLoadComplete(MyExpandableListView.this);
        }
    }

    public interface LoadMoreListener {

        /**
         * 加载更多
         */
        void onLoadMore(MyExpandableListView listView);

        void onLoadComplete(MyExpandableListView listView);
    }

}
