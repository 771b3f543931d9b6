/*
 * Order screen with two ViewPager pages, waiting orders first and all orders second, plus a tab
 * row whose underline slides between them. Without a logged-in user it opens LoginActivity and
 * skips building the pager. An EnabledHolder event then builds the pager (true) or finishes
 * (false). Other EventBus events clear or extend the orders list, and OrderPayload and CodeHolder
 * also ask both fragments to reload on a background thread. The activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.adapter.FragmentListAdapter;
import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.event.SummaryHolder;
import com.velvalin.dailyup.order.OrderListFragment;
import com.velvalin.dailyup.order.WaitingOrderFragment;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 我的订单
 * 
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String title;
    private String subtitle;

    /** views */
    ViewPager orderPager;
    private TextView indicator;// 下划线
    private TextView waitOrderTab,allOrderTab;// 等待领取、所有订单
    private LinearLayout indicatorLayout;

    /** Fragments */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    OrderListFragment allOrderFragment;
    WaitingOrderFragment waitOrderFragment;
    private FragmentListAdapter pagerAdapter;

    /** indicator */
    private int indicatorWidth;// 指示条宽度
    private int indicatorOffset;// 指示条偏移量
    private float fromX;// 起点
    private int toX;// 终点
    private int sideMargin;// 指示条边缘间距
    private int screenWidth;// 屏幕宽度
    private Activity activity;
    
    /**
     * Ids collected from SummaryHolder events; ContentHolder, OrderPayload and CodeHolder events
     * empty it.
     */
    ArrayList<MyOrderEntity> orders = new ArrayList<MyOrderEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_order);
        EventBus.getDefault().register(this);
        
        initViews();
        // When no user is logged in, the fragments and adapter stay null until an
        // EnabledHolder(true) event arrives.
        if (checkLogin()) {
            initTitleBar();
        }
    }
    
    private void initTitleBar() {
    	activity = this;
        allOrderFragment = new OrderListFragment();
        waitOrderFragment = new WaitingOrderFragment();
		// Page order matters: index 0 is waiting and index 1 is all orders, as moveIndicator and
		// onClick assume.
		fragments.add(waitOrderFragment);
		fragments.add(allOrderFragment);
	    pagerAdapter = new FragmentListAdapter(obtainFragmentManager(), fragments);
	    
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
		
		sideMargin = UiUtils.dpToPx(activity, 55.0F);
		indicatorWidth = UiUtils.dpToPx(activity, 90.0F);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(indicatorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centers the indicator inside one tab column. Example: 1080 px screen at density 3,
		// margin 165, width 270: column (1080−330)/2 = 375, offset (375−270)/2 = 52 by integer
		// division, padding 217 on each side.
		indicatorOffset = (((screenWidth - sideMargin * 2) / 2) - indicatorWidth) / 2;
		indicatorLayout.setPadding(sideMargin + indicatorOffset, 0, sideMargin + indicatorOffset, 0);
		indicator.setLayoutParams(lParams);
		/**设置适配器**/
		orderPager.setAdapter(pagerAdapter);
		
        orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				moveIndicator(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
    }
    
	/**
	 * 滑动指示条
	 */
	private void moveIndicator(int index) {

		if (index == 0) {
			// Each move starts from the previous end point. setFillAfter keeps the drawn position,
			// and the layout position never changes, so both values are offsets from the start.
			fromX = toX;
			toX = 0;
			waitOrderTab.setTextColor(waitOrderTab.getResources().getColor(R.color.green));
			allOrderTab.setTextColor(waitOrderTab.getResources().getColor(R.color.black));
		} else if (index == 1) {
			fromX = toX;
			// The end point for index 1 is one column width: 1080/2 − 165 = 375, equal to
			// (1080−330)/2.
			toX = screenWidth / 2 - sideMargin;
			
			waitOrderTab.setTextColor(waitOrderTab.getResources().getColor(R.color.black));
			allOrderTab.setTextColor(waitOrderTab.getResources().getColor(R.color.green));
		}

		// 初始化动画
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(500);
		indicator.startAnimation(animation);
	}
	
  

	/**
	 * 初始化界面
	 */
	private void initViews() {
		/**设置左侧模块**/
	    setLeftTitleBar(true, "", R.mipmap.search_back);
	    setMiddleTitle(true, "我的订单");
	    
		orderPager = (ViewPager) findViewById(R.id.vp_my_order);
		indicator = (TextView) findViewById(R.id.tv_myshow);
		
		waitOrderTab = (TextView) findViewById(R.id.tv_waitorder);
		allOrderTab = (TextView) findViewById(R.id.tv_allorder);
		indicatorLayout = (LinearLayout) findViewById(R.id.linear_myshow);
		
        waitOrderTab.setOnClickListener(this);
        allOrderTab.setOnClickListener(this);
    	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_waitorder:
					// The tab click moves the indicator itself; setCurrentItem can also reach
					// moveIndicator through onPageSelected.
					moveIndicator(0);
					orderPager.setCurrentItem(0);
				    break;
				case R.id.tv_allorder:
					moveIndicator(1);
					orderPager.setCurrentItem(1);
					break;
			}
		}
	 
	 public void onEvent(ContentHolder holder){
		 orders.clear();
	 }

		/**
		 * Delivered on a background thread. The null checks skip reloading when the pager was
		 * never built.
		 */
		public void onEventBackgroundThread(OrderPayload payload){
			orders.clear();
			if (allOrderFragment!=null && waitOrderFragment!=null) {
				allOrderFragment.loadOrders();
				waitOrderFragment.loadOrders();
			}
		}

		public void onEventBackgroundThread(CodeHolder holder){
			orders.clear();
			if (allOrderFragment!=null && waitOrderFragment!=null) {
				allOrderFragment.loadOrders();
				waitOrderFragment.loadOrders();
			}
		}
		
		public void onEvent(EnabledHolder holder){
			LogUtils.d("Log_isLogin:"+holder.isLogin());
			// True builds the pager after login; false, as LoginActivity posts on close, finishes
			// this screen.
			if (holder.isLogin()) {
				//如果继续登录
				initTitleBar();
			}else {
				finish();
			}
		}
		
		public void onEventBackgroundThread(SummaryHolder holder){
			LogUtils.d("text"+holder.getValue());
			MyOrderEntity order = new MyOrderEntity();
			// The value must be a decimal integer, or parseInt throws NumberFormatException.
			order.setOrderId(Integer.parseInt(holder.getValue()));
			orders.add(order);
		}
		
	@Override
	protected void onTitleBarClick(View v) {}
	
	private boolean checkLogin() {
		// Starts LoginActivity when the cache reports no logged-in user, and returns false so the
		// caller skips setup.
		if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
			UiUtils.startActivityWithSlideRight(this, new Intent(this,LoginActivity.class));
			return false;
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
