/*
 * Wraps a LocationClient that the constructor sets up for high-accuracy fixes in bd09ll
 * coordinates with address data. startLocating registers bdLocationListener, starts the client,
 * asks for a fix when the client is running and can schedule a LocateTimeoutTask on a Timer after
 * 10 seconds; the callback and the timeout listener are plain fields read through the getters.
 * destroy undoes all of this: it stops the client, unregisters the listener, cancels the timer,
 * drops pending handler messages and clears locating.
 */
package com.velvalin.dailyup.utils;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Timer;

/**
 * 
 * 定位帮助类
 */
public class LocationUtils {
	Context context;
	LocationClient locationClient;
	// 定位回调
	LocationCallback locationCallback;
	// 定位超时通知
	LocationTimeoutListener timeoutListener;
	private Timer timer;// timer for the location timeout task
	/**
	 * 标识是否正在定位
	 */
	boolean locating = false;
	/**
	 * destroy removes pending handler messages that carry this what value.
	 */
	private final int TIMEOUT_MESSAGE_WHAT = 2;
	Handler handler = new LocateHandler(this);
	private BDLocationListener bdLocationListener = new LocationReceiver(this);

	public LocationUtils(Context c) {
		context = c;
		initLocationClient();
	}

	private void initLocationClient() {
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll"); // 坐标类型
		option.setIsNeedAddress(true);// 设置获取地址信息
		option.setNeedDeviceDirect(false);// 不设置获取设备方向信息

		locationClient.setLocOption(option);
	}

	/**
	 * Start location and optionally schedule a timeout task.
	 * 
	 * @param isSetTimeout
	 *            Schedule the timeout task after 10 seconds.
	 */
	public void startLocating(boolean isSetTimeout) {
		// Registration happens on every call, while only destroy unregisters.
		locationClient.registerLocationListener(bdLocationListener); // 注册监听函数
		locationClient.start();
		// The request is sent only if start left the client running.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		}
		if (isSetTimeout) {
			// schedule the timeout task after 10 seconds
			LocateTimeoutTask task = new LocateTimeoutTask(this);
			timer = new Timer();
			timer.schedule(task, 10000);
		}
	}

	/**
	 * Can be called even if locating never started: the client is stopped only when it is running,
	 * and the timer is cancelled only when one was scheduled.
	 */
	public void destroy() {
		if (locationClient != null) {
			stopLocating();
			// 注销掉监听
			locationClient.unRegisterLocationListener(bdLocationListener);
		}
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null && handler.hasMessages(TIMEOUT_MESSAGE_WHAT)) {
			handler.removeMessages(TIMEOUT_MESSAGE_WHAT);
		}
		locating = false;
	}

	public void stopLocating() {
		if (locationClient.isStarted()) {
			// 停止定位
			locationClient.stop();
		}
	}

	public LocationCallback getLocationCallback() {
		return locationCallback;
	}

	public void setLocationCallback(LocationCallback locationCallback) {
		this.locationCallback = locationCallback;
	}

	public LocationTimeoutListener getTimeoutListener() {
		return timeoutListener;
	}

	public void setTimeoutListener(LocationTimeoutListener timeoutListener) {
		this.timeoutListener = timeoutListener;
	}

	// 定位结果回调
	public interface LocationCallback {
		public void onLocationReceived(BDLocation location);
	}

	public interface LocationTimeoutListener {
		public void onTimeout();
	}

	public boolean isLocating() {
		return locating;
	}

	/**
	 * Apart from this setter, only destroy writes locating.
	 */
	public void setLocating(boolean locating) {
		this.locating = locating;
	}

	public void requestLocation(boolean isSetTimeout) {
		startLocating(isSetTimeout);
	}
}
