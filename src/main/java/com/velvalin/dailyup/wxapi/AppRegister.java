/*
 * Registers the app id with a newly created WeChat API instance whenever any broadcast arrives,
 * ignoring the intent's contents.
 */
package com.velvalin.dailyup.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		    // Register the app id with the WeChat SDK
		    com.tencent.mm.sdk.openapi.IWXAPI api = WXAPIFactory.createWXAPI(context, null);
    		// No instance is kept between broadcasts, so each broadcast repeats this registration.
    		api.registerApp("YOUR_WECHAT_APP_ID");
	}

   
}
