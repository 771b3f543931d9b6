/*
 * Changes the amount field when it gains focus: it sets a fixed hint text and hides the cursor.
 * Losing focus changes nothing.
 */
package com.velvalin.dailyup;

import android.view.View;

class AmountFocusListener implements View.OnFocusChangeListener {
    final PaySessionActivity activity;

    AmountFocusListener(PaySessionActivity paySessionActivity) {
        this.activity = paySessionActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.moneyEditText.setHint("自定义象芽金额");
            this.activity.moneyEditText.setCursorVisible(false);
        }
    }
}
