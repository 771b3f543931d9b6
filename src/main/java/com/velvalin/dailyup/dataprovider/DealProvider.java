/*
 * Starts a payment for the current user. submitPayment checks the network, disables the pay
 * button, shows a progress dialog, and posts an order request whose endpoint and body depend on
 * the trade type. The reply goes to a ServerPayCallback that receives this provider. payAlipay and
 * payWechat turn a server JSON reply into the pay library's order objects and launch payment
 * through PayManager with callbacks bound to this provider. orderStateMessage maps a polling reply
 * to a handler message number, and openPaySuccess opens the success screen.
 */
package com.velvalin.dailyup.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.PaySucessActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.paylibrary.OrderInfo;
import com.velvalin.paylibrary.PayConfig;
import com.velvalin.paylibrary.PayManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DealProvider {

  final private String TAG = "DealProvider";

  Context context;

  Activity activity;

  private HttpUtils httpUtils = ImageUtils.getHttpUtils();

  JytProgressDialog progressDialog;

  /**
   * A pay type equal to payTypeOne is sent as "1". Every other value is sent as "2".
   */
  final private int payTypeOne = 1;

  final private int payTypeTwo = 2;

  // 判断用户点的是名师/课程/充值中心的标记
  public static String buyType;

  /**
   * Holds the button and trade number from the most recent submitPayment call that found a
   * network.
   */
  View buttonView;
  
  String tradeNumber;

  public DealProvider(Context context) {
    this.context = context;
    // The cast requires the context to be an Activity. Any other context throws ClassCastException
    // here.
    activity = (Activity) context;
    progressDialog = new JytProgressDialog(this.context);
    // The dialog cannot be dismissed by touching outside it, so it stays up while the request
    // runs.
    progressDialog.setCanceledOnTouchOutside(false);
  }
  
  /**
   * @param tradeType 交易的类型标记
   */
  public void submitPayment(final int payType, String su, String tradeNumber, final String tradeType, String dates, final String sellerId, final View buttonView) {
    // When offline, the user sees a toast, the button is re-enabled, and no request is sent.
    if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
      UiUtils.showToastIfValid(context, context.getResources().getString(R.string.no_net));
      buttonView.setEnabled(true);
    } else {
      this.buttonView = buttonView; 
      // disable the button.
      buttonView.setEnabled(false);
      // show progress dialog
      UiUtils.showDialogSafely(progressDialog);
      RequestParams params = new RequestParams();
      // This field is static, so every submit overwrites it for all instances.
      DealProvider.buyType = tradeType;
      this.tradeNumber = tradeNumber;
      String url = "http://api.example/app/pay/v12/createrechargeforandriod";
      // Trade types "4" and "6" use order endpoints and send months and teacherId. Any other type
      // is a recharge that sends the coin amount su instead. For example, tradeType "6" with dates
      // "3" sends months=3 and teacherId=sellerId, with no coin parameter.
      if ("4".equals(tradeType)) {
        url = "http://api.example/app/pay/v12/createorderforandriod";
        params.addBodyParameter("months", dates);
        params.addBodyParameter("teacherId", sellerId);
      } else if ("6".equals(tradeType)) {
        url = "http://api.example/app/pay/v15/SubOrderVideo";
        params.addBodyParameter("months", dates);
        params.addBodyParameter("teacherId", sellerId);
      } else {
        params.addBodyParameter("coin", su);
      }

      // For example, payType 1 sends "1", while 2, 0 or any other value sends "2".
      if (payType == payTypeOne) {
        params.addBodyParameter("payType", "1");
      } else {
        params.addBodyParameter("payType", "2");
      }
      com.lidroid.xutils.util.LogUtils.i("DealProvider---" + url);
      // The user id is sent as a string by concatenating it with an empty string.
      params.addBodyParameter("userId", "" + UserInfoCache.getInstance(context.getApplicationContext()).getUserInfo().getUserId());
      params.addBodyParameter("buytype", tradeType);
      params.addBodyParameter("tradNumber", tradeNumber);
      // The common parameters are appended after the request-specific ones.
      UrlUtils.appendCommonParams(params, context.getApplicationContext());
      // The POST runs asynchronously. ServerPayCallback gets this provider, the pay type, the
      // trade type and the button.
      httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new ServerPayCallback(this, payType, tradeType, buttonView));
    }
  }

  /**
   * 支付宝支付
   * 
   * @param info 获取的参数
   */
  final void payAlipay(String info, String tradeType) throws JSONException {

    // Malformed JSON throws JSONException to the caller. When Ad_code or Real_Price is missing,
    // that field of the order is left unset.
    JSONObject alipay_call_back = new JSONObject(info);
    OrderInfo orderInfo = new OrderInfo();

    // 订单号
    if (alipay_call_back.has("Ad_code")) {
      orderInfo.setOrderNo(alipay_call_back.getString("Ad_code"));
    }
    // 实际付款金额
    if (alipay_call_back.has("Real_Price")) {
      orderInfo.setPrice(alipay_call_back.getDouble("Real_Price"));
    }
    // 订单notify地址
    if ("4".equals(tradeType)) {
      orderInfo.setSubject("http://api.example/app/pay/notify/alipaysubscribe");
    } else {
      orderInfo.setSubject("http://api.example/app/pay/notify/alipaycoin");
    }

    // 订单标题
    if ("4".equals(tradeType)) {
      orderInfo.setNotifyUrl("订阅");
      orderInfo.setBody("订阅：订阅名师");
    } else {
      orderInfo.setNotifyUrl("充值");
      orderInfo.setBody("充值:充值象芽");
    }

    // AlipayCallback is bound to this provider so the result can reach it.
    PayManager.payByAlipay(context, orderInfo, new AlipayCallback(this));

  }

  /**
   * 微信支付调起接口
   * 
   * @param info 微信返回的参数
   */
  final void payWechat(String info) throws JSONException {

    // Malformed JSON throws JSONException to the caller, and any missing key leaves its field
    // unset.
    JSONObject alipay_call_back = new JSONObject(info);
    PayConfig payConfig = new PayConfig();

    // 长度不特定的字符串
    if (alipay_call_back.has("nonce_str")) {
      payConfig.setSecret(alipay_call_back.getString("nonce_str"));
    }
    
    // 微信后台返回的prepay_id,是用来微信调起支付页面的
    if (alipay_call_back.has("prepay_id")) {
      payConfig.setAppId(alipay_call_back.getString("prepay_id"));
    }

    // WeixinPayCallback is bound to this provider so the result can reach it.
    PayManager.payByWechat(context, payConfig, new WeixinPayCallback(this));

  }

  /**
   * The order state of a polling reply (orderState 0 待支付, 1 已完成, 2 支付中, 3 已关闭, 4 支付失败),
   * the number of the pay screens' handler message for it; 7 when the reply holds none.
   */
  public static int orderStateMessage(int code, String response) {
    // The value starts at -1, so any reply that is not parsed falls through to 7.
    int state = -1;
    // Only a reply with code 3000 is parsed, so every other code gives 7.
    if (code == 3000) {
      try {
        state = new JSONObject(response).getInt("orderState");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Code 3000 with orderState 2 gives 2. orderState 5 gives 7. A missing orderState key throws
    // JSONException, which is caught, leaving state at -1 and giving 7.
    return state >= 0 && state <= 4 ? state : 7;
  }

  final void openPaySuccess() {
    Intent intent = new Intent(context, PaySucessActivity.class);
    // Starts PaySucessActivity with payMode 1. The start goes through the context, which the
    // constructor requires to be an Activity.
    intent.putExtra("payMode", 1);
    context.startActivity(intent);
  }
}
