/*
 * Receives the outcome of a WeChat payment for a DealProvider and reports it. Success posts a
 * PayStatusEvent(3300, 0) and a CodeHolder("weixinpay"), then acts on DealProvider's static
 * buyType: "5" shows a recharge toast and opens the pay-success screen, "4" posts
 * OrderPayload("1") with a subscription toast, and "6" posts OrderDetail("1"). Every outcome
 * re-enables the provider's pay button, and only success resets PayManager.
 */
package com.velvalin.dailyup.dataprovider;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.event.OrderDetail;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.paylibrary.PayCallback;
import com.velvalin.paylibrary.PayManager;

 class WeixinPayCallback implements PayCallback {
     final DealProvider provider;
     WeixinPayCallback(DealProvider provider){
         this.provider = provider;
     }

     @Override
     public void onSuccess() {
         de.greenrobot.event.EventBus.getDefault().post(new PayStatusEvent(3300,0));
         // Unlike the Alipay success path, the CodeHolder carries a fixed label rather than the
         // trade number, and no analytics events are sent.
         de.greenrobot.event.EventBus.getDefault().post(new CodeHolder("weixinpay"));
         if ("5".equals(provider.buyType)) {
             UiUtils.showToastIfValid(provider.context, "充值成功");
             provider.openPaySuccess();
         }
         if ("4".equals(provider.buyType)){
             de.greenrobot.event.EventBus.getDefault().post(new OrderPayload("1"));
             UiUtils.showToastIfValid(provider.context, "订阅成功");
         }
         if ("6".equals(provider.buyType)){
             de.greenrobot.event.EventBus.getDefault().post(new OrderDetail("1"));
         }
         provider.buttonView.setEnabled(true);
         PayManager.reset();
     }

     @Override
     public void onFailure() {
         UiUtils.showToastIfValid(provider.context, provider.context
                 .getResources().getString(R.string.deal_fail));
         provider.buttonView.setEnabled(true);
     }

     @Override
     public void onCancel() {
         UiUtils.showToastIfValid(provider.context, provider.context
                 .getResources().getString(R.string.deal_canale));
         provider.buttonView.setEnabled(true);
     }

     @Override
     public void onUnknown() {
         // The unknown outcome is reported as WeChat not being installed.
         UiUtils.showToastIfValid(provider.context, "您未安装微信");
         provider.buttonView.setEnabled(true);
     }
 }
