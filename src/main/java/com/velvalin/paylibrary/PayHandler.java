/*
 * Turns the result string posted as message 3000 into at most one call on PayManager.callback,
 * then clears that field. Statuses other than 9000, 6001 and 8000 trigger no call, but the field
 * is still cleared.
 */
package com.velvalin.paylibrary;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 * 支付结果消息处理类
 * <p>
 *
 */
final class PayHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3000:
			String result = msg.obj.toString();
			// For "resultStatus={9000};memo={}", the start is the marker's index plus 14 (the
			// length of "resultStatus={") and the end is where "};memo=" begins, which gives
			// "9000".
			String result_status = result.substring(result.indexOf("resultStatus=") + "resultStatus={".length(),
					result.indexOf("};memo="));
			int status = Integer.valueOf(result_status);
			if (null != PayManager.callback) {
				switch (status) {
				case 9000:
					PayManager.callback.onSuccess();
					break;
				case 6001:
					PayManager.callback.onCancel();
					break;
				case 8000:
					PayManager.callback.onFailure();
					break;
				default:
					break;
				}
				PayManager.callback = null;
			}
			break;
		default:
			break;
		}
	}
}
