/*
 * Receives the outcome of an Alipay payment started for a DealProvider and turns it into user
 * feedback: a toast for failure, cancel or a missing app, and for success an EventBus CodeHolder
 * carrying the provider's trade number plus analytics events. Every outcome re-enables the
 * provider's pay button, and only success resets PayManager.
 */
package com.velvalin.dailyup.dataprovider;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.paylibrary.PayCallback;
import com.velvalin.paylibrary.PayManager;

 class AlipayCallback implements PayCallback {

     final DealProvider provider;

     AlipayCallback(DealProvider provider)
     {
         this.provider = provider;
     }

     @Override
     public void onSuccess() {
         //支付成功状态
         de.greenrobot.event.EventBus.getDefault().post(new CodeHolder(provider.tradeNumber));
         // buyType is a static field of DealProvider, so this checks the type most recently set
         // there; only type "5" opens the pay-success screen.
         if ("5".equals(DealProvider.buyType)) {
             provider.openPaySuccess();
         }
         UrlUtils.onEvent(provider.context
                 .getApplicationContext(),"recharge_succeed");
         UrlUtils.onEvent(provider.context
                 .getApplicationContext(), "recharge_alipay_succeed");
         provider.buttonView.setEnabled(true);
         PayManager.reset();
     }

     @Override
     public void onFailure() {
         //支付失败状态
         UiUtils.showToastIfValid(provider.context, provider.context
                 .getResources().getString(R.string.deal_fail));
         provider.buttonView.setEnabled(true);
         UrlUtils.onEvent(provider.context
                 .getApplicationContext(), "recharge_failed");
         UrlUtils.onEvent(provider.context
                 .getApplicationContext(), "recharge_alipay_failed");
     }

     @Override
     public void onCancel() {
         //用户取消支付状态
         UiUtils.showToastIfValid(provider.context, provider.context
                 .getResources().getString(R.string.deal_canale));
         provider.buttonView.setEnabled(true);
     }

     @Override
     public void onUnknown() {
         // The pay library's unknown outcome is reported to the user as the Alipay client not
         // being installed.
         UiUtils.showToastIfValid(provider.context, "您未安装支付宝客户端");
         provider.buttonView.setEnabled(true);
     }
 }
