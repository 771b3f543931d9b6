/*
 * Shows the logged-in user's balance and offers a recharge button. A user who is not logged in is
 * sent to LoginActivity, and the page waits for an EnabledHolder event before building itself, or
 * finishes if login is not enabled. Balance requests go through loadBalance, which drives a
 * MultiStateView through loading and error states. The balance is reloaded after a PayStatusEvent
 * and whenever the activity restarts.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.dataprovider.DealProvider;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

/**
 * 我的钱包页面，如果登录显示余额，否则返回登录页面
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	TextView walletTextView;
	MultiStateView stateView;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private TextView hintText;
	private Button payButton;
	private String paramOne;
	/**
	 * Cache expiry is set to zero so balance requests are not answered from the xUtils HTTP cache.
	 */
	HttpUtils httpUtils = ImageUtils.createHttpUtils().configCurrentHttpCacheExpiry(0L);
	private String paramTwo;
	String pendingBalance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_wallet);
		// Registration happens before the login check, so a logged-out instance can still receive
		// the EnabledHolder event that follows login. It is removed in onDestroy.
		EventBus.getDefault().register(this);
		if (checkLogin()) {
			initTitleBar();   //登录的时候执行。
		}
	}
	
	/**
	 * Can run more than once, from onCreate and from EnabledHolder events. Each run rebinds the
	 * views and listeners and starts a balance load.
	 */
	private void initTitleBar() {
		setLeftButton(true,"", R.mipmap.search_back);
		setTitleBar(true,"我的钱包");
		stateView=(MultiStateView)findViewById(R.id.multiStateView);
		// The error view's text acts as a retry button through WalletRefreshClickListener.
		stateView.getViewByState(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new WalletRefreshClickListener(this));
		walletTextView = (TextView) findViewById(R.id.textView_walletTv);
		hintText = (TextView) findViewById(R.id.mTV_myWallet_hite);
		hintText.setText(Html.fromHtml("<font color='#000000'>账户余额</font><font color='#A6A6A4'>（象芽）</font>"));
		payButton = (Button) findViewById(R.id.payBtn);
		payButton.setOnClickListener(this);
		loadBalance();
	}
	public void onEvent(PayStatusEvent event){
		LogUtils.d("onEvent"+event.status);
		loadBalance();
	}
	public void onEvent(EnabledHolder holder) {
		if (holder.isEnabled()) {
			initTitleBar();
		} else {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payBtn:
			UiUtils.startActivityWithSlideRight(this, new Intent(this,PaySessionActivity.class));
			UrlUtils.logEvent(getApplicationContext(), "wallet_recharge_click");
			break;
		default:
			break;
		}
	}

	/**
	 * Without a network the error state is shown and no request is sent. Otherwise the loading
	 * state stays up until WalletBalanceCallback handles the reply.
	 */
	final void loadBalance(){
		if (!NetworkUtils.isNetworkAvailable(this)){
			stateView.setViewState(MultiStateView.ViewState.ERROR);
		}else{
			stateView.setViewState(MultiStateView.ViewState.LOADING);
			String url=UrlUtils.buildUrl("http://app.example/app/userinfo/getBalance", "?userId=" ,""+UserInfoCache.getInstance(this).getUserInfo().getMid());
			url = UrlUtils.appendCommonParams(url, this);
			LogUtils.d("Log_getMyMoney_URL:" + url);
			httpUtils.send(HttpMethod.GET,url,new WalletBalanceCallback(this));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// stateView is only set in initTitleBar, so it stays null when the user was never logged
		// in, and loadBalance would fail on it.
		if (stateView != null) { // back from a recharge or payment: the balance may have changed
			loadBalance();
		}
	}

	@Override
	protected void onTitleBarClick(View v) {
	}
	private boolean checkLogin() {
		boolean isLoggedIn = UserInfoCache.getInstance(getApplicationContext()).isLoggedIn();
		if (!isLoggedIn) {
			UiUtils.startActivityWithSlideRight(this, new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy(){
		EventBus.getDefault().unregister(this);
		// Clears the static purchase type held by DealProvider, so it does not outlive this page.
		if (DealProvider.buyType != null) {
			DealProvider.buyType = null;
		}
		super.onDestroy();
	}

}
