/*
 * Receives WeChat pay results for the app and turns them into calls on the PayCallback registered
 * with PayManager. The WeChat API created in onCreate parses the launching intent and calls
 * onResp. onResp maps the error code to success, failure or cancel and then closes the activity.
 * The callback lives in a static field that is filled on create and cleared on destroy.
 */
package com.velvalin.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvalin.paylibrary.PayManager;
import com.velvalin.paylibrary.PayCallback;
import com.velvalin.paylibrary.ResourceIds;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI wxApi;

	private static final int ERR_OK = 0;
	private static final int ERR_COMMON = -1;
	private static final int ERR_USER_CANCEL = -2;

	/**
	 * Static, so it is shared across instances; onDestroy clears it for all of them.
	 */
	private static PayCallback payCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.LayoutRes.pay_result_layout);

		payCallback = PayManager.getPayCallback();
		wxApi = WXAPIFactory.createWXAPI(this, PayManager.getAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result before the API handles it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		int errCode = baseResp.errCode;
		// Responses of other types are ignored, and the activity then stays open.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (errCode) {

			// Code 0 means success, -1 a general error and -2 a user cancel; any other code is
			// treated as failure.
			case ERR_OK:
				if (payCallback != null) {
					payCallback.onSuccess();
				}
				finish();
				break;
			case ERR_COMMON:
				if (payCallback != null) {
					payCallback.onFailure();
				}
				finish();
				break;

			case ERR_USER_CANCEL:
				if (payCallback != null) {
					payCallback.onCancel();
				}
				finish();
				break;

			default:
				if (payCallback != null) {
					payCallback.onFailure();
				}
				finish();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payCallback != null) {
			payCallback = null;
		}
	}
}
