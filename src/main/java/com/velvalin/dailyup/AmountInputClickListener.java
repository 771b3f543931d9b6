/*
 * A tap on the amount field clears its hint, shows the cursor and logs a "recharge_input_click"
 * event with the application context. This undoes the hidden-cursor state that AmountFocusListener
 * sets on focus.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.UrlUtils;

class AmountInputClickListener implements View.OnClickListener {
    final PaySessionActivity activity;

    AmountInputClickListener(PaySessionActivity paySessionActivity) {
        this.activity = paySessionActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.moneyEditText.setHint(null);
        this.activity.moneyEditText.setCursorVisible(true);
        UrlUtils.recordEvent(this.activity.getApplicationContext(), "recharge_input_click");
    }
}
