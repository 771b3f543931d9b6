/*
 * Keeps the callback for one payment at a time in static fields. Each pay call replaces callback,
 * so a second payment started before the first reports drops the first one's callback. The Alipay
 * path builds an order string and runs it on a new thread, and handler carries the result back.
 * The WeChat path sends a PayReq through the SDK and leaves callback for the result screen. reset
 * clears both fields.
 */
package com.velvalin.paylibrary;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts Alipay and WeChat payments and keeps the pending result callback: PayRunnable hands the
 * Alipay result to handler (PayHandler), which calls callback; WXPayEntryActivity reads the WeChat
 * callback through getPayCallback.
 */
public final class PayManager {

	/** WeChat app id of this app */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	static PayCallback callback;

	static PayHandler handler;

	private PayManager() {
	}

	public static String getAppId() {
		return APP_ID;
	}

	public static PayCallback getPayCallback() {
		return callback;
	}

	/** Alipay: the order goes to PayTask on its own thread; the result comes back through handler. */
	public static void payByAlipay(Context context, OrderInfo orderInfo, PayCallback payCallback) {
		callback = payCallback;
		// Made on first use and kept until reset clears it.
		if (handler == null) {
			handler = new PayHandler();
		}
		new Thread(new PayRunnable(context, buildPayInfo(orderInfo))).start();
	}

	/** WeChat: config carries the prepay id (appId) and the nonce (secret) the server returned. */
	public static void payByWechat(Context context, PayConfig config, PayCallback payCallback) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
		if (!api.isWXAppInstalled()) {
			// Without the WeChat app, the caller's callback gets onUnknown at once and is never
			// stored.
			payCallback.onUnknown();
			return;
		}
		callback = payCallback;
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = config.getAppId();
		req.nonceStr = config.getSecret();
		api.sendReq(req);
	}

	public static void reset() {
		callback = null;
		handler = null;
	}

	private static String buildPayInfo(OrderInfo orderInfo) {
		// The fields always appear in this order, with each value placed between quotes as it is;
		// order A1 with subject S gives out_trade_no="A1"&subject="S"&body=….
		return "out_trade_no=\"" + orderInfo.getOrderNo() + "\"&subject=\"" + orderInfo.getSubject()
				+ "\"&body=\"" + orderInfo.getBody() + "\"&total_fee=\"" + orderInfo.getPrice()
				+ "\"&notify_url=\"" + orderInfo.getNotifyUrl() + "\"";
	}
}
