/*
 * Maps numbered payment-status messages to feedback on DealModeActivity: toasts, showing or
 * dismissing the progress dialog, and re-enabling the next button. Codes 1 and 2 also post
 * EventBus events for subscribers, using OrderDetail when orderFrom is "3" and OrderPayload
 * otherwise. They then finish the activity unless DealProvider.buyType is "5". Unlisted codes do
 * nothing.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.dataprovider.DealProvider;
import com.velvalin.dailyup.event.OrderDetail;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.utils.UiUtils;

class DealModeHandler extends Handler {
    final DealModeActivity activity;

    DealModeHandler(DealModeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message mesage) {
        super.handleMessage(mesage);
        switch (mesage.what) {
            case 0:
                UiUtils.showToastText(activity, "等待支付");
                break;


            case 1:
                // The dialog is dismissed before finish() below may close the activity.
                UiUtils.dismissDialogSafely(activity.progressDialog);

                // When orderFrom is "3", only an OrderDetail goes to EventBus.getDefault().post. Other sources send
                // OrderPayload("1") and then a second payload carrying teacherId.
                if ("3".equals(activity.orderFrom)) {
                    EventBus.getDefault().post(new OrderDetail("1"));
                } else {
                    UiUtils.showToastText(activity, "订阅成功");
                    EventBus.getDefault().post(new OrderPayload("1"));
                    EventBus.getDefault().post(new OrderPayload(true, ""+activity.teacherId));
                }

                // With buyType "5" the activity stays open. Any other value, including null,
                // finishes it, because "5".equals(null) is false.
                if(!"5".equals(DealProvider.buyType)){
                    activity.finish();
                }
                break;

            // Case 2 posts the same first event as case 1, but it leaves the progress dialog as it
            // is and sends no teacherId payload.
            case 2:

                UiUtils.showToastText(activity, "支付中");
                if ("3".equals(activity.orderFrom)) {
                    EventBus.getDefault().post(new OrderDetail("1"));
                } else {
                    EventBus.getDefault().post(new OrderPayload("1"));
                }

                if(!"5".equals(DealProvider.buyType)){
                    activity.finish();
                }
                break;
            case 3:

                UiUtils.showToastText(activity, "订单已关闭");
                break;
            case 4:

                UiUtils.showToastText(activity, "支付失败");
                break;
            case 5:
                // Case 5 shows the dialog that cases 1 and 7 dismiss.
                UiUtils.showDialogSafely(activity.progressDialog);
                break;
            case 6:// 订阅成功

                UiUtils.showToastText(activity, "订阅成功");
                break;
            case 7:
                UiUtils.dismissDialogSafely(activity.progressDialog);

                UiUtils.showToastText(activity, activity.getResources().getString(R.string.net_fail));
                break;
            case 8:
                activity.nextButton.setEnabled(true);
                break;
        }
    }
}
