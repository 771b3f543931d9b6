/*
 * Handles the reply to the new-order count query sent by OrderCountProvider. Nothing is processed
 * unless a logged-in user with a token is still cached. On code 3000 the Option label is read as a
 * nested JSON object. When its "count" is positive, a MessageHolder is posted on the default
 * EventBus so subscribers can react. Codes 3201 and 3202 show the same toast. Parse errors and
 * HTTP failures are only logged.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.MessageHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName OrderCountCallback
 * @Description 获取新的订单信息
 *
 */
class OrderCountCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String>{
	final OrderCountProvider provider;
	final Context context;
	OrderCountCallback(OrderCountProvider orderCountProvider, Context context){
		this.provider = orderCountProvider;
		this.context = context;
	}
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		// If the user logged out between sending and receiving, the reply is discarded rather than
		// raising an event for a stale session.
		if(context==null||UserInfoCache.getInstance(context).getUserInfo()==null||UserInfoCache.getInstance(context).getUserInfo().getUserToken()==null){
			return;
		}
		try {
			 com.lidroid.xutils.util.LogUtils.d(responseInfo.result);
            Option option = JsonUtils.parseResponse(responseInfo.result,context);
            if(option.getCode()==3000){
            	// The label can hold the literal text "null" as well as a real null, so both are
            	// skipped before building a JSONObject from it.
            	if(option.getLabel()!=null&&!option.getLabel().equals("null")){
        			JSONObject subOption = new JSONObject(option.getLabel());
    				int businessOrderCount = 0;
    				// A missing "count" goes through JsonUtils.optInt instead of throwing. For
    				// example, a label of {"count":2} posts one event, while {"count":0} or {}
    				// posts nothing.
    				businessOrderCount =JsonUtils.optInt(subOption, "count");
    				if(businessOrderCount>0){
    					de.greenrobot.event.EventBus.getDefault().post(new MessageHolder("OrderEvent btn clicked"));
    				}
            	}
            }else if(option.getCode()==3201){
            	// Both rejection codes map to the same string resource. Every other code besides
            	// 3000 is ignored.
            	UiUtils.showToastResource(context, R.string.net_no_reason);
            }else if(option.getCode()==3202){
            	UiUtils.showToastResource(context, R.string.net_no_reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataParseException e) {
            e.printStackTrace();
        } catch (NetworkException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		// Failure only writes the message to the log. No event or toast follows.
		com.lidroid.xutils.util.LogUtils.d(msg);
	}
}
