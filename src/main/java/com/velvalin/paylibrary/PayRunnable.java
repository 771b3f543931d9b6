/*
 * Runs one Alipay PayTask.pay call and posts the result string to PayManager.handler as message
 * 3000, which PayHandler parses. The context must be an Activity because run casts it to one.
 */
package com.velvalin.paylibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * <p>
 * 支付宝支付线程类
 * <p>
 *
 */
final class PayRunnable implements Runnable {

    final Context context;

    final String payInfo;

    PayRunnable(Context context, String payInfo) {
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        synchronized (this) {
            PayTask alipay = new PayTask((Activity) context);
            String result = alipay.pay(payInfo);

            Message msg = new Message();
            msg.what = 3000;
            msg.obj = result;
            if (null != PayManager.handler) {
                // Removing any pending 3000 message first means only the newest result is
                // delivered after the 300 ms delay. If the handler is null, the result is dropped.
                if (PayManager.handler.hasMessages(3000)) {
                    PayManager.handler.removeMessages(3000);
                }
                PayManager.handler.sendMessageDelayed(msg, 300);
            }
        }
    }
}
