/*
 * Shows the payment-success screen after a recharge and, on creation, sends one balance request
 * for the current user. BalanceCallback receives that reply; the title bar's own click hook does
 * nothing.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 支付成功界面: shows the coin balance after a recharge was paid (BalanceCallback fills it).
 */
public class PaySucessActivity extends BaseActivity {

    Context context;
    int balance;
    TextView balanceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sucess);
        context = this;
        setLeftButton(true, "", R.mipmap.search_back);
        setTitleBar(true, getResources().getString(R.string.pay_sucess));
        balanceTextView = (TextView) findViewById(R.id.textView_balance);
        // The query sends the member id from getMid, not the getUserId that the main screen sends
        // for subscriptions.
        String url = UrlUtils.buildUrl(ApiUrls.BALANCE_URL, "?userId=", "" + UserInfoCache.getInstance(this).getUserInfo().getMid());
        ImageUtils.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlUtils.appendCommonParams(url, this), new BalanceCallback(this));
    }

    @Override
    protected void onTitleBarClick(View view) {
    }
}
