/*
 * Shows the coin count and price passed in the intent, and pays the order named by tradNumber with
 * the mode picked when the button is tapped. Completion comes back as an EventBus CodeHolder,
 * which posts RechargeCheckRunnable to the handler. queryPayStatus then fetches the order state
 * without the cache, and handlePayResult turns the reply into a handler message. onDestroy
 * unregisters and clears the handler, so late messages do not reach a closed screen.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.dataprovider.DealProvider;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 象芽充值支付: pays a recharge order (tradNumber) through Alipay or WeChat (DealProvider, buytype
 * 5); once the payment app reports it done, the order state is queried and handler shows it.
 */
public class RechargePaymentActivity extends BaseActivity implements View.OnClickListener {

    RechargeHandler handler;
    JytProgressDialog progressDialog;
    TextView payButton;
    private RadioGroup payModeGroup;
    private DealProvider dealProvider;
    // the order state must not come from the GET cache
    private HttpUtils httpUtils = ImageUtils.createHttpUtils().configCurrentHttpCacheExpiry(0L);
    private String tradNumber;
    private String ivoryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_payment);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        tradNumber = intent.getStringExtra("tradNumber");
        ivoryCount = intent.getStringExtra("ivoryCount");
        setLeftButton(true, "", R.mipmap.search_back);
        setTitleBar(true, getResources().getString(R.string.pay_mode_title));
        handler = new RechargeHandler(this);
        progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        dealProvider = new DealProvider(this);
        ((TextView) findViewById(R.id.textView_ivoryCount)).setText("充值数量：" + ivoryCount + " 象芽");
        ((TextView) findViewById(R.id.textView_money)).setText("支付金额：￥" + intent.getStringExtra("coin"));
        payModeGroup = (RadioGroup) findViewById(R.id.radioGroup_payMode);
        payButton = (TextView) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void onTitleBarClick(View view) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.payButton) {
            // The Alipay radio gives 1; anything else, including no selection (-1), gives 2.
            int payType = payModeGroup.getCheckedRadioButtonId() == R.id.radio_alipay ? 1 : 2;
            dealProvider.submitPayment(payType, ivoryCount, tradNumber, "5", null, null, payButton);
        }
    }

    /** A CodeHolder carrying this order's number or "weixinpay" is the payment app reporting it done. */
    public void onEventMainThread(CodeHolder holder) {
        // getCode must not be null because equals is called on it. "weixinpay" carries no order
        // number, so it is accepted for whatever order this screen holds.
        if (holder.getCode().equals(tradNumber) || "weixinpay".equals(holder.getCode())) {
            handler.post(new RechargeCheckRunnable(this));
        }
    }

    final void queryPayStatus() {
        // Message 5 goes out before the request, so the handler sees it ahead of any result
        // message.
        handler.sendEmptyMessage(5);
        String url = UrlUtils.join(ApiUrls.POLLING_ORDER_STATE_URL, "tradNumber=", tradNumber);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.buildRequestUrl(url, this), new RechargePaymentCallback(this));
    }

    final void handlePayResult(int code, String response) {
        // The message id comes from the HTTP code and body through DealProvider.orderStateMessage.
        handler.sendEmptyMessage(DealProvider.orderStateMessage(code, response));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending RechargeCheckRunnable and queued messages; the progress dialog is closed
        // so it does not outlive the window.
        handler.removeCallbacksAndMessages(null);
        UiUtils.dismissDialogSafely(progressDialog);
    }
}
