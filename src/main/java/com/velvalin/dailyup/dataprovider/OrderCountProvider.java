/*
 * Queries the server for the number of new payment orders since the previous query. The time of
 * each call is kept under "orderTime" in the "config" preferences. Each call writes the current
 * time there, and the request carries the previously stored value. The GET is sent through a
 * shared xUtils client, and OrderCountCallback handles the reply.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

/**
 * 
 * @ClassName OrderCountProvider
 * @Description 获取订单个数
 *
 */
public class OrderCountProvider {

	/**
	 * The constructor argument sets a 15000 ms timeout on the client's requests.
	 */
	com.lidroid.xutils.HttpUtils httpClient = new com.lidroid.xutils.HttpUtils(15000);
	public void fetchOrderCount(final Context context){
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// time 参数为上次查询的时间，首次查询时为当前时间
		Long time = sp.getLong("orderTime",0);
		// Worked case: on the first call nothing is stored, so the current time T0 is both sent
		// and saved. A later call at T1 sends T0 and saves T1. Each query therefore covers the
		// interval since the last one.
		if(time == 0){
			SharedPreferences.Editor spe = sp.edit();
			time = new Date().getTime();
			spe.putLong("orderTime", time);
			spe.commit();
		}else{
			SharedPreferences.Editor spe = sp.edit();
			spe.putLong("orderTime", new Date().getTime());
			spe.commit();
		}
		StringBuffer sb = new StringBuffer("http://api.service.example/app/service/mobilepay/getPayOrderCount?");
		// A cached user must exist, because the user id is read without a check.
		sb.append("userId="+UserInfoCache.getInstance(context).getUserInfo().getUserId());
		sb.append("&time="+time);
		String httpUrl = UrlUtils.buildRequestUrl(sb.toString(),context);
		// The log shows the URL before buildRequestUrl adds to or changes it.
		com.lidroid.xutils.util.LogUtils.d(sb.toString());
		httpClient.send(HttpRequest.HttpMethod.GET, httpUrl,new OrderCountCallback(this,context));
	}
	
	/**
	 * Instance field initializers run before any method call, so this name is already set when
	 * fetchOrderCount reads it.
	 */
	String prefsName = "config";
	
	public interface OrderCountListener {
		void onCountReceived(int orderCount);
	}

}
