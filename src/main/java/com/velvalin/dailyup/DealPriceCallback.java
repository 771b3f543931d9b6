/*
 * Handles the per-coin price reply for DealInfoActivity. A code-3000 reply stores price in
 * coinPrice and shows it in balanceView. A parse failure, a network failure, 3201 or 3202 sets the
 * error state instead. DealInfoRetryClickListener reloads the price only while coinPrice is below
 * zero, so a stored price of zero or more stops later retries from requesting it again.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单价请求回调
 */
class DealPriceCallback extends RequestCallBack<String> {

	final DealInfoActivity activity;

	DealPriceCallback(DealInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		Option option = null;
		try {
			option = JsonUtils.parseResponse(result.result,
					activity.getApplicationContext());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		// A null option means parsing threw; the exception was printed above, and the user gets
		// the net_no_reason toast if the activity is alive.
		if (option == null) {
			activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
			if (UiUtils.isActivityAlive(activity)) {
				UiUtils.showToastText(activity, activity.getResources()
						.getString(R.string.net_no_reason));
			}
		} else {
			if (option.getCode() == 3000) {
				// A refused price list shown before this reply keeps its retry view.
				if (activity.multiStateView.getViewState() != MultiStateView.ViewState.ERROR) {
					activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				}
				try {
					JSONObject object = new JSONObject(option.getLabel());
					// The price is per coin. For example, 0.1 shows "1象芽=0.1元". If price is
					// missing, the view state is already set and coinPrice keeps its previous value.
					activity.coinPrice = object.getDouble("price");
					activity.balanceView.setText("1象芽"+"="+activity.coinPrice+"元");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (option.getCode() == 3201) {
				if (UiUtils.isActivityAlive(activity)) {
					activity.multiStateView
							.setViewState(MultiStateView.ViewState.ERROR);
				}
			} else if (option.getCode() == 3202) {
				if (UiUtils.isActivityAlive(activity)) {
					activity.multiStateView
							.setViewState(MultiStateView.ViewState.ERROR);
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
	}

}
