/*
 * Maps msg.what codes 0 to 8 to UI reactions for RechargePaymentActivity. These are status toasts,
 * showing or closing the progress dialog, and re-enabling the pay button. Codes 1 and 2 also post
 * a CodeHolder("sucess") event on the default EventBus and finish the activity. Every other code
 * leaves the activity open, and unknown codes are ignored.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.utils.UiUtils;

class RechargeHandler extends Handler {
    final RechargePaymentActivity activity;

    RechargeHandler(RechargePaymentActivity rechargePaymentActivity) {
        this.activity = rechargePaymentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                UiUtils.showToastText(this.activity, "等待支付");
                return;
            case 1:
                // Code 1 closes the dialog before finishing. Code 2 posts the same event and
                // finishes without closing it.
                UiUtils.dismissDialogSafely(this.activity.progressDialog);
                UiUtils.showToastText(this.activity, "充值成功");
                EventBus.getDefault().post(new CodeHolder("sucess"));
                this.activity.finish();
                return;
            case 2:
                UiUtils.showToastText(this.activity, "支付中");
                EventBus.getDefault().post(new CodeHolder("sucess"));
                this.activity.finish();
                return;
            case 3:
                UiUtils.showToastText(this.activity, "订单已关闭");
                return;
            case 4:
                UiUtils.showToastText(this.activity, "支付失败");
                return;
            case 5:
                // Code 5 is the only code that shows the progress dialog.
                UiUtils.showDialogSafely(this.activity.progressDialog);
                return;
            case 6:
                // Code 6 shows the same success text as code 1 but neither posts the event nor
                // finishes.
                UiUtils.showToastText(this.activity, "充值成功");
                return;
            case 7:
                // RechargePaymentCallback.onFailure sends code 7 after an HTTP failure.
                UiUtils.dismissDialogSafely(this.activity.progressDialog);
                UiUtils.showToastText(this.activity, this.activity.getResources().getString(R.string.net_fail));
                return;
            case 8:
                this.activity.payButton.setEnabled(true);
                return;
            default:
                return;
        }
    }
}
