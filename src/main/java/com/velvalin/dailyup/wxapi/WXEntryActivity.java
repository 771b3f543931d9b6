/*
 * Handles the WeChat SDK's reply to a share request. onCreate builds an API instance and passes it
 * the launching intent, and the SDK then calls onResp with the result. onResp finishes the
 * activity for every error code and shows a toast. Code 0 logs a success event, codes -2 and -4
 * log a failure event, and any other code shows a failure toast but logs nothing.
 */
package com.velvalin.dailyup.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.velvalin.dailyup.utils.UrlUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case 0:
			finish();
			// The toast and the log call use the application context because finish() has already
			// been called on this activity.
			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT)
					.show();
			UrlUtils.logEvent(getApplicationContext(), "share_wx_succeed");
			break;
		case -2:
			finish();
			Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_SHORT)
					.show();
			UrlUtils.logEvent(getApplicationContext(), "share_wx_failed");
			break;
		case -4:
			finish();
			Toast.makeText(getApplicationContext(), "拒绝分享", Toast.LENGTH_SHORT)
					.show();
			UrlUtils.logEvent(getApplicationContext(), "share_wx_failed");
			break;
		default:
			finish();
			Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

}
