/*
 * Pays one order, either from the coin balance or through Alipay or WeChat via DealProvider.
 * onCreate reads the order from the intent, sets classify to "3" for a question video and "2"
 * otherwise, and loads the order detail, which supplies payNum, teacherId and months. onResume
 * reloads the balance every time. A coin payment asks for confirmation before the order is
 * submitted; a third-party payment reports back through a CodeHolder event, which reloads the
 * order. Polling sends message 5, then turns the state response into a message through
 * DealProvider. onDestroy unregisters from EventBus and clears the handler and both dialogs.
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
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式: pays an order (a teacher subscription, or a question video when orderisfrom is "3")
 * from the coin wallet, or through Alipay/WeChat (DealProvider); after a third-party payment the
 * order state is polled and messageHandler shows it.
 */
public class DealModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reused for loading both the order detail and the coin payment.
     */
    JytProgressDialog progressDialog;
    JytAlertDialog alertDialog;
    MultiStateView multiStateView;
    TextView balanceText;
    TextView nextButton;
    private TextView orderNameText;
    private TextView orderMonthsText;
    private TextView orderPriceText;
    private RadioGroup payModeGroup;
    /**
     * Receives the order-state messages from polling and runs reloads on the main thread.
     */
    DealModeHandler messageHandler;
    private DealProvider dealProvider;
    // balance and order state must not come from the GET cache
    private HttpUtils httpUtils = ImageUtils.createHttpUtils().configCurrentHttpCacheExpiry(0L);

    /**
     * Read from the "tradNumber" extra; sent with every order request and matched against incoming
     * payment events.
     */
    String tradeNumber;
    String coinPrice;
    String orderFrom;
    String classify;
    String teacherId;
    private String months;
    /**
     * Set only from the order detail response, so it is empty until that load succeeds.
     */
    private String payNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_mode);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Extra keys are used exactly as spelled, including "tradNumber" and "mCoinPrice".
        tradeNumber = intent.getStringExtra("tradNumber");
        coinPrice = intent.getStringExtra("mCoinPrice");
        months = intent.getStringExtra("months");
        orderFrom = intent.getStringExtra("orderisfrom");
        teacherId = intent.getStringExtra("teacherID");
        // Any orderisfrom other than "3", null included, is treated as a teacher subscription.
        classify = "3".equals(orderFrom) ? "3" : "2";

        setLeftButton(true, "", R.mipmap.search_back);
        setTitleBar(true, getResources().getString(R.string.pay_mode_title));
        progressDialog = new JytProgressDialog(this);
        // The dialog cannot be dismissed by a touch outside it while a request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        messageHandler = new DealModeHandler(this);
        dealProvider = new DealProvider(this);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The error view's text is the retry target: a tap reloads the order through the retry
        // listener.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView)
                .setOnClickListener(new DealModeRetryClickListener(this));
        orderNameText = (TextView) findViewById(R.id.textView_orderName);
        orderMonthsText = (TextView) findViewById(R.id.textView_orderMonths);
        orderPriceText = (TextView) findViewById(R.id.textView_orderPrice);
        balanceText = (TextView) findViewById(R.id.textView_balance);
        payModeGroup = (RadioGroup) findViewById(R.id.radioGroup_payMode);
        nextButton = (TextView) findViewById(R.id.mNextButton);
        nextButton.setOnClickListener(this);
        // No progress dialog on the first load; the MultiStateView shows errors instead.
        loadOrderDetail(false, classify);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // also after a recharge started from the insufficient-balance dialog
        loadBalance();
    }

    @Override
    protected void onTitleBarClick(View view) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.mNextButton) {
            return;
        }
        // The checked radio id picks the path; anything other than coin or Alipay is treated as
        // WeChat, mode 2.
        int mode = payModeGroup.getCheckedRadioButtonId();
        if (mode == R.id.radio_coin) {
            alertDialog = new JytAlertDialog(this);
            alertDialog.setTitle("提示");
            // The confirmation quotes payNum from the order detail, and the confirm button's
            // listener carries on from there.
            alertDialog.setMessage("确认使用" + payNum + "象芽支付？");
            alertDialog.setButton("确定", new RetryDialogListener(this));
            alertDialog.setButton2("取消", new CancelDialogListener(this));
            UiUtils.showDialogSafely(alertDialog);
        } else {
            // buytype 6: question video, 4: teacher subscription
            dealProvider.submitPayment(mode == R.id.radio_alipay ? 1 : 2, payNum, tradeNumber,
                    "3".equals(classify) ? "6" : "4", months, teacherId, nextButton);
        }
    }

    /** A CodeHolder carrying this order's number or "weixinpay" is a third-party payment reported done. */
    public void onEventMainThread(CodeHolder holder) {
        // "weixinpay" is matched in addition to the trade number, so a WeChat result reloads this
        // order whatever code it carries.
        if (holder.getCode().equals(tradeNumber) || "weixinpay".equals(holder.getCode())) {
            // Posted through the handler so the reload runs after the current event has been
            // delivered.
            messageHandler.post(new DealModeReloadRunnable(this));
        }
    }

    final void loadOrderDetail(boolean showProgress, String classify) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // With no network the error view is shown and no request is made; its retry tap calls
            // this method again.
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        if (showProgress) {
            UiUtils.showDialogSafely(progressDialog);
        }
        // The query parameter is spelled "calssify" and must stay so, since the server reads that
        // name.
        String url = UrlUtils.join(ApiUrls.ORDER_DETAIL_URL, "?userId=", "" + UserInfoCache.getInstance(this).getUserInfo().getUserId(),
                "&calssify=", classify, "&tradNumber=", tradeNumber);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.buildRequestUrl(url, this), new OrderDetailCallback(this, showProgress));
    }

    final void handleOrderResponse(int code, String response) {
        // 3000 is the only code treated as success; anything else shows the error view.
        if (code != 3000) {
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        try {
            JSONObject object = new JSONObject(response);
            // The server's payNum, teacherId and months replace the values read from the intent,
            // so later payments use the server's order.
            payNum = object.getString("payNum");
            teacherId = object.getString("teacherId");
            months = object.getString("orderTime");
            // Question videos show the video and teacher names; subscriptions show teacher and
            // subject with the months.
            if ("3".equals(classify)) {
                orderNameText.setText(object.getString("videoName"));
                orderMonthsText.setText(object.getString("teacherName"));
            } else {
                orderNameText.setText(object.getString("teacherName") + " " + object.getString("subject"));
                orderMonthsText.setText("订阅套餐：" + months + " 个月");
            }
            orderPriceText.setText("支付金额：" + payNum + " 象芽");
        } catch (JSONException e) {
            // A missing field throws before the price text is set, leaving the page in the error
            // state.
            e.printStackTrace();
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    private void loadBalance() {
        // The balance is looked up by mid, while the order requests use userId.
        String url = UrlUtils.buildUrl(ApiUrls.BALANCE_URL, "?userId=", "" + UserInfoCache.getInstance(this).getUserInfo().getMid());
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.appendCommonParams(url, this), new DealModeBalanceCallback(this));
    }

    /** 象芽支付 */
    final void submitOrder() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            UiUtils.showToastText(this, getResources().getString(R.string.no_net));
            return;
        }
        // The progress dialog stays up until the payment callback dismisses it.
        UiUtils.showDialogSafely(progressDialog);
        RequestParams params = new RequestParams();
        UrlUtils.addCommonParams(params, getApplicationContext());
        params.addBodyParameter("userId", "" + UserInfoCache.getInstance(this).getUserInfo().getUserId());
        // Only the user and trade number are posted; the amount is not sent from the client.
        params.addBodyParameter("tradNumber", tradeNumber);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.SUBSCRIBE_ORDER_ANDROID_URL, params, new PayResultCallback(this));
    }

    final void pollOrderStatus() {
        // Message 5 goes out before the request, so the handler can show progress while the state
        // is fetched.
        messageHandler.sendEmptyMessage(5);
        String url = UrlUtils.join(ApiUrls.POLLING_ORDER_STATE_URL, "tradNumber=", tradeNumber);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlUtils.buildRequestUrl(url, this), new DealModePayCallback(this));
    }

    final void handlePollResponse(int code, String response) {
        // DealProvider maps the code and body to a message number, and the handler shows that
        // state.
        messageHandler.sendEmptyMessage(DealProvider.orderStateMessage(code, response));
    }

    final void showInsufficientBalanceDialog() {
        alertDialog = new JytAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage(getResources().getString(R.string.pay_no_enough_coin));
        // The recharge button's listener leaves this screen; onResume then reloads the balance
        // when the user returns.
        alertDialog.setButton("去充值", new PaySessionDialogListener(this));
        alertDialog.setButton2("取消", new RenewFailedDialogListener(this));
        UiUtils.showDialogSafely(alertDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending messages and posted reloads are dropped, so none runs against a destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null);
        UiUtils.dismissDialogSafely(alertDialog);
        UiUtils.dismissDialogSafely(progressDialog);
    }
}
