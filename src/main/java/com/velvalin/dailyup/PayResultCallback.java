/*
 * Acts on the payment reply for the deal screen. Code 3302 means success: an orderFrom of "3"
 * posts OrderDetail and CodeHolder events, while any other source shows toasts, posts OrderPayload
 * with the teacher id and records an analytics event; in both cases the activity finishes. 3303
 * and 3306 report failure, with 3306 opening the low-balance dialog. 3308 and 3312 show toasts.
 * Any other code, or a parse failure, shows an unknown-error toast.
 */
package com.velvalin.dailyup;

import android.util.Log;

import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.event.OrderDetail;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class PayResultCallback extends RequestCallBack<String> {
		
		final DealModeActivity activity;
		
		PayResultCallback(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			// A late reply after the activity is gone is dropped, including the dialog dismissal.
			if (!UiUtils.isActivityAlive(activity)) {
				return;
			}
			UiUtils.dismissDialogSafely(activity.progressDialog);
			Option json = null;
			try {
				json = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
				Log.d("testapp", "象芽支付返回信息：" + json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			if (json != null) {
				if (json.getCode() == 3302) {
					// 支付成功
					if ("3".equals(activity.orderFrom)) {
						de.greenrobot.event.EventBus.getDefault().post(new OrderDetail("1"));
						de.greenrobot.event.EventBus.getDefault().post(new CodeHolder(""));
					} else {
						UiUtils.showToastText(activity, activity.getResources().getString(R.string.order_sucess));
						de.greenrobot.event.EventBus.getDefault().post(new OrderPayload(true, "" + activity.teacherId));
						// A tradeNumber of "-1" selects the teacher-page subscription event name
						// instead of the order payment one.
						if (activity.tradeNumber.equals("-1")) {// 代表老师详情课程订阅
							UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_subscription_succeed");
						} else {
							UrlUtils.recordEvent(activity.getApplicationContext(), "order_pay_succeed");
						}
						de.greenrobot.event.EventBus.getDefault().post(new CodeHolder(""));
						UiUtils.showToastText(activity, "订阅成功");
					}
					// Only 3302 closes the screen. Every other code leaves it open.
					activity.finish();
				} else if (json.getCode() == 3303) {
					// 支付失败
					UiUtils.showSnackbar(activity, activity.getResources().getString(R.string.order_fail), 
							com.devspark.appmsg.AppMsg.STYLE_ALERT).show();
					if (activity.tradeNumber.equals("-1")) {// 代表老师详情课程订阅
						UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_subscription_failed");
					} else {
						UrlUtils.recordEvent(activity.getApplicationContext(), "order_pay_failed");
					}
				} else if (json.getCode() == 3306) {
					// 余额不足
					activity.showInsufficientBalanceDialog();
					// This event name is the same whatever tradeNumber holds, unlike in the 3302
					// and 3303 branches.
					UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_subscription_failed");
				} else if (json.getCode() == 3308) {
					UiUtils.showToastText(activity, activity.getResources().getString(R.string.order__pay_sucessed));
				} else if (json.getCode() == 3312) {
					UiUtils.showToastText(activity, "订单已支付请勿重新支付");
				} else {
					// 其他错误
					UiUtils.showToastText(activity, "支付发生未知错误");
				}
			} else {
				UiUtils.showToastText(activity, "支付发生未知错误");
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			
			if (UiUtils.isActivityAlive(activity)) {
				UiUtils.dismissDialogSafely(activity.progressDialog);
				// 请求失败
				UiUtils.showToastText(activity, activity.getResources().getString(R.string.net_fail) + "error=" + error.getExceptionCode());
			}
		}

	}
