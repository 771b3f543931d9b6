/*
 * Launch screen that decides where the app goes after an optional advertisement. Each onResume
 * starts SplashInitRunnable. When offline, loadSplashAd jumps straight on; otherwise it starts
 * SplashCountdownRunnable and requests the splash configuration, and SplashDataCallback passes the
 * result to handleAdResponse. That method reads "data" for the display seconds and the image,
 * hands "object" to SplashDataRunnable, and navigates only when both are empty. Tapping the ad
 * opens SplashWebViewActivity, tapping the countdown skips ahead, and a CounterHolder event with
 * count 1 opens MainActivity. Message codes go to SplashMessageHandler and are all removed in
 * onDestroy.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.CounterHolder;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.eventbus.StatsTracker;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {

	ImageView adImageView;
	TextView countDownText;
	
	RelativeLayout countDownLayout;
	/**
	 * Taken from the "seconds" field of the ad data and clamped in handleAdResponse.
	 */
	int secondsLeft;
	BitmapUtils bitmapUtils;
	/**
	 * Set by onPause and cleared by onResume; jumpToMain does nothing while it is true, so
	 * navigation never starts from a hidden screen.
	 */
	boolean paused = false;

	private com.lidroid.xutils.HttpUtils httpUtils = ImageUtils.createHttpUtils();
	
	private static final int MSG_JUMP = 1;
	private static final int MSG_COUNTDOWN = 2;
	private static final int MSG_THREE = 3;
	private static final int MSG_FOUR = 4;
	private static final int MSG_FIVE = 5;
	private static final int MSG_SIX = 6;
	private static final int MSG_SEVEN = 7;
	private static final int MSG_AD_SHOWN = 8;
	private static final int MSG_NINE = 9;
	
	int splashStage = 0;
	int countdown;
	
	CountDownThread countDownThread;
	/**
	 * Set by either click; it stops the CountDownThread loop and is reset to false when that loop
	 * ends and in jumpToMain.
	 */
	private boolean skipped = false;
	
	boolean offline = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 必须放在前面
		setContentView(R.layout.activity_splash);
		initViews();
	}

	private void initViews() {
		// Registration lives here and unregistration in onDestroy, pairing once per activity
		// instance.
		EventBus.getDefault().register(this);
		UrlUtils.recordEvent(getApplicationContext(), "on_ttxs_app");
		adImageView = (ImageView) findViewById(R.id.splash_adv_img);
		countDownLayout = (RelativeLayout) findViewById(R.id.count_down_time_layout);
		// Enlarges the clickable area of the small skip control by 10 on each side.
		UiUtils.expandTouchArea(countDownLayout, 10, 10, 10, 10);
		countDownLayout.setOnClickListener(this);
		countDownText = (TextView) findViewById(R.id.count_down_time);
		bitmapUtils = ImageUtils.createBitmapUtils(this, R.drawable.default_transparent_bg);
	}
	
	/**
	 * Built during field initialization, before onCreate, so it exists for every later callback
	 * and for onDestroy.
	 */
	Handler handler = new SplashMessageHandler(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		StatsTracker.getInstance().onPageResume(this);
		paused = false;
		// A fresh init thread starts on each resume, including the return from the ad page.
		new Thread(new SplashInitRunnable(this)).start();
	}
	
	/**
	 * Back is ignored, so the splash can only be left through the jump logic or the clicks.
	 */
	@Override
	public void onBackPressed() {}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		StatsTracker.getInstance().onPagePause(this);
		paused = true;
	}

	String adUrl;
	final void loadSplashAd() {
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// With no network there is no ad to wait for, so the screen leaves at once.
			offline = true;
			jumpToMain();
		} else {
			new Thread(new SplashCountdownRunnable(this)).start();
			String url = UrlUtils.buildUrl("http://api.study-portal.example/app/ttxs/managerinfo/v13/getSplashScreenList?",
					getApplicationContext());
			LogUtils.d("splash_url:" + url);
			httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new SplashDataCallback(this));
		}
	}
	
	final void handleAdResponse(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		
		// Whenever a "data" key exists, the skip control is hidden and ad clicks are cleared
		// before the payload is examined.
		if (json.has("data")) {// 广告信息有可能为空
			countDownLayout.setVisibility(View.GONE);
			adImageView.setOnClickListener(null);
			
			String dataString = json.getString("data");// 广告
			if (!StringUtils.isEmpty(dataString)) {// 若有广告信息
				JSONObject dataJson = new JSONObject(dataString);
				if (dataJson.has("stage"))// 广告阶段
					dataJson.getInt("stage");
				if (dataJson.has("seconds"))// 展示时间
					secondsLeft = dataJson.getInt("seconds");
				if (dataJson.has("url")) {// 广告图片地址
					String url = dataJson.getString("url");
					url = "http://api.study-portal.example/" + url;
					handler.sendEmptyMessage(MSG_AD_SHOWN);
					bitmapUtils.display(adImageView, url);
				}
				if (secondsLeft > 0) {
					// Server values of 5 or more become 3; for example 8 becomes 3, while 4 stays
					// 4.
					if (secondsLeft >= 5) {
						secondsLeft = 3;// 若网络提供的时间不小于5，则还是三秒钟
					}
					// With a positive display time but no usable "object", a MSG_JUMP message is
					// scheduled and the method returns before the later checks.
					if (!json.has("object") || StringUtils.isEmpty(json.getString("object"))) {
						Message msg = new Message();
						secondsLeft = 0;
						msg.obj = secondsLeft;
						msg.what = MSG_JUMP;
						handler.sendMessageDelayed(msg, secondsLeft * 1000);
						return;
					}
				}
			}
		}
		
		if (json.has("object")) {
			// The "object" payload is handled on a separate thread, so parsing it does not block
			// the main thread.
			new Thread(new SplashDataRunnable(this, json)).start();
		}
		if (json.has("data") || json.has("object")) {
			// If either field is non-empty, navigation is left to the pending handler messages or
			// the object thread.
			if (!StringUtils.isEmpty(json.getString("data")) || !StringUtils.isEmpty(json.getString("object"))) {// data或object不为空时，不跳转
				return;
			}
		}
		countDownLayout.setVisibility(View.GONE);
		adImageView.setOnClickListener(null);
		jumpToMain();// 只有data 与 object都为空时，才执行跳转到主页
	}
	
	final void jumpToMain() {
		if (!paused) {
			// "onestart" defaults to true, so a launch with no stored value goes to
			// StartAppActicity; only a stored false leads straight to MainActivity.
			Boolean value = (Boolean) PreferencesUtils.getValue(getApplicationContext(), "onestart", true);
			if (!value) {
				UiUtils.startActivityWithSlideRight(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class));
			} else {
				UiUtils.startActivityWithSlideRight(SplashActivity.this, new Intent(SplashActivity.this,
						StartAppActicity.class));
			}
			skipped = false;
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.splash_adv_img:// 点击广告
			// Ad taps do nothing until adUrl has a value.
			if (StringUtils.isEmpty(adUrl)) {
				break;
			}
			// Stops the countdown and removes pending jump and countdown messages so the handler
			// cannot navigate away while the ad page is open.
			cancelCountDown();
			skipped = true;
			if (handler != null) {
				if (handler.hasMessages(MSG_JUMP)) {
					handler.removeMessages(MSG_JUMP);
				}
				if (handler.hasMessages(MSG_COUNTDOWN)) {
					handler.removeMessages(MSG_COUNTDOWN);
				}
				if (handler.hasMessages(MSG_FOUR)) {
					handler.removeMessages(MSG_FOUR);
				}
			}
			Intent intent = new Intent(SplashActivity.this, SplashWebViewActivity.class);
			intent.putExtra("webUrl", adUrl);
			UiUtils.startActivityWithSlideRight(this, intent);
			UrlUtils.recordEvent(this, "on_ad_click");
			break;
		case R.id.count_down_time_layout:// 倒计时布局
			// Same cancellation as an ad tap, then an immediate jump, so the skip behaves like the
			// countdown ending.
			cancelCountDown();
			skipped = true;
			if (handler != null) {
				if (handler.hasMessages(MSG_JUMP)) {
					handler.removeMessages(MSG_JUMP);
				}
				if (handler.hasMessages(MSG_COUNTDOWN)) {
					handler.removeMessages(MSG_COUNTDOWN);
				}
				if (handler.hasMessages(MSG_FOUR)) {
					handler.removeMessages(MSG_FOUR);
				}
			}
			jumpToMain();
			UrlUtils.recordEvent(this, "on_adskip_click");
			break;
		}
	}
	
	public void onEvent(CounterHolder h) {
		// SplashWebViewActivity posts CounterHolder(1) when its title bar is tapped or it is
		// destroyed; this opens MainActivity directly, without the "onestart" check.
		if (h != null && h.getCount() == 1) {
			UiUtils.startActivityWithSlideRight(SplashActivity.this, new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}
	}

	/**
	 * Each second it decrements countdown and posts MSG_COUNTDOWN with the new value; a start
	 * value of 3 yields 2, 1 and 0, then the loop stops. An interrupt during sleep is caught and
	 * counting continues, so the loop ends early only through skipped.
	 */
	class CountDownThread extends Thread {

		@Override
		public void run() {
			super.run();
			while (countdown != 0 && !skipped) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				countdown--;
				Message message = new Message();
				message.obj = countdown;
				message.what = MSG_COUNTDOWN;
				handler.sendMessage(message);
			}
			skipped = false;
		}
	}
	
	private void cancelCountDown() {
		try {
			if (countDownThread != null) {
				// Interrupts the thread and drops the reference; the loop itself ends through the
				// skipped flag that callers set.
				if (!countDownThread.isInterrupted()) {
					countDownThread.interrupt();
				}
				countDownThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removes all nine message codes so that no delayed jump or countdown fires after
		// destruction.
		if (handler != null) {
			if (handler.hasMessages(MSG_JUMP)) {
				handler.removeMessages(MSG_JUMP);
			}
			if (handler.hasMessages(MSG_COUNTDOWN)) {
				handler.removeMessages(MSG_COUNTDOWN);
			}
			if (handler.hasMessages(MSG_THREE)) {
				handler.removeMessages(MSG_THREE);
			}
			if (handler.hasMessages(MSG_FOUR)) {
				handler.removeMessages(MSG_FOUR);
			}
			if (handler.hasMessages(MSG_FIVE)) {
				handler.removeMessages(MSG_FIVE);
			}
			if (handler.hasMessages(MSG_SIX)) {
				handler.removeMessages(MSG_SIX);
			}
			if (handler.hasMessages(MSG_SEVEN)) {
				handler.removeMessages(MSG_SEVEN);
			}
			if (handler.hasMessages(MSG_AD_SHOWN)) {
				handler.removeMessages(MSG_AD_SHOWN);
			}
			if (handler.hasMessages(MSG_NINE)) {
				handler.removeMessages(MSG_NINE);
			}
		}
		cancelCountDown();
	}
}
