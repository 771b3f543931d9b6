/*
 * Opens the recharge payment screen for one order on click, passing the order's pay count, price
 * and trade number as String extras, then plays a slide-in transition.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.RechargePaymentActivity;
import com.velvalin.dailyup.model.MyOrderEntity;

class RechargeClickListener implements View.OnClickListener{

    final OrderAdapter holder;
    final MyOrderEntity info;

    RechargeClickListener(OrderAdapter holder,MyOrderEntity info){
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, RechargePaymentActivity.class);
        intent.putExtra("ivoryCount", info.getPayNum() + "");
        intent.putExtra("coin", info.getPayPrices() + "");
        intent.putExtra("tradNumber", info.getTradNumber() + "");
        // The transition must be set right after startActivity to apply to this launch, and the
        // cast needs the adapter's context to be an Activity.
        holder.context.startActivity(intent);
        ((Activity)holder.context).overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
    }
}
