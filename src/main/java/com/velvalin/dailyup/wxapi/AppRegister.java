package com.velvalin.dailyup.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.f.c_2;

/**
 * Runs the same registration for any broadcast it receives; the intent is never read.
 */
public class AppRegister extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		    // Register the app id with the WeChat SDK
		    c_2 api = c_2.a(context, null);
    		api.a("YOUR_WECHAT_APP_ID");
	}

   
}
