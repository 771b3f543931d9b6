/*
 * Posts a third-party login's author key, name and avatar URL, plus the common parameters, to the
 * third-party login endpoint, and hands the reply to a ThirdLoginCallback built with this provider
 * and the key; openSetPhoneActivity starts SetPhoneActivity with isBind set and that key.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;
import android.content.Intent;

import com.velvalin.dailyup.SetPhoneActivity;
import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 提交第三方登陆信息的信息
 */
public class ThirdLoginProvider {
	Context context;
	HttpUtils httpUtils = ImageUtils.getHttpUtils();

	public ThirdLoginProvider(Context context) {
		this.context = context;
	}

	public void submitThirdLogin(String authorKey, String thirdName, String headUrl) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("authorkey", authorKey);
		// Appending an empty string sends a null name or URL as the text "null" rather than as a
		// null parameter.
		params.addBodyParameter("thirdname", thirdName + "");
		params.addBodyParameter("imageUrl", headUrl + "");
		params.addBodyParameter("gender", "");
		params.addBodyParameter("authorsource", "1");
		UrlUtils.addCommonParams(params, context);
		// The callback gets this provider and the key, both of which openSetPhoneActivity needs.
		httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.THIRD_LOGIN, params, new ThirdLoginCallback(this, authorKey));
	}

	final void openSetPhoneActivity(String authorKey) {
		Intent intent = new Intent(context, SetPhoneActivity.class);
		intent.putExtra("isBind", true);
		intent.putExtra("authorkey", authorKey);
		context.startActivity(intent);
	}
}
