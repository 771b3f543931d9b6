/*
 * Opens the deal-mode screen for one order when its view is tapped, copying the order's teacher,
 * payment count, receipt URL and trade number into intent extras, then plays a right-to-left
 * slide.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.DealModeActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.MyOrderEntity;

class DealModeClickListener2 implements View.OnClickListener {

    final OrderAdapter adapter;
    final MyOrderEntity entity;

    DealModeClickListener2(OrderAdapter orderToPayAdapter, MyOrderEntity entity) {
        adapter = orderToPayAdapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, DealModeActivity.class);
        // The origin marker is the fixed string "3". The pay count becomes a string by
        // concatenation, and "videoName" carries the receipt URL rather than a name.
        intent.putExtra("orderisfrom", "3");
        intent.putExtra("teacherName",entity.getTeacherName());
        intent.putExtra("videoPayNum", entity.getPayNum() + "");
        intent.putExtra("videoName", entity.getReceiptUrl());
        intent.putExtra("teacherID", entity.getTeacherId());
        intent.putExtra("tradNumber", entity.getTradNumber());
        // The adapter's context must be an Activity for the cast below. The transition override
        // only takes effect when it is made right after startActivity.
        adapter.context.startActivity(intent);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }
}
