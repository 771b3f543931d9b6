/*
 * Keeps the pay button and the price line in step with the typed coin amount. Any text enables the
 * button with white text, and empty text disables it with a greyed colour. After each edit the
 * total price is rebuilt as an HTML line.
 */
package com.velvalin.dailyup;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.velvalin.dailyup.utils.UrlUtils;

class AmountTextWatcher implements TextWatcher {
    final PaySessionActivity activity;

    AmountTextWatcher(PaySessionActivity paySessionActivity) {
        this.activity = paySessionActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.moneyEditText.setCursorVisible(true);
        this.activity.moneyEditText.setHint(null);
        if (s.length() > 0) {
            this.activity.payCoinButton.setEnabled(true);
            this.activity.payCoinButton.setTextColor(this.activity.getResources().getColor(R.color.white));
            return;
        }
        this.activity.payCoinButton.setEnabled(false);
        this.activity.payCoinButton.setTextColor(this.activity.getResources().getColor(R.color.color_no_focuse_text));
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.moneyEditText.setCursorVisible(true);
        this.activity.moneyEditText.setHint(null);
        // Empty text also makes the button non-focusable. Nothing here turns focus back on when
        // text returns.
        if (s.length() == 0) {
            this.activity.payCoinButton.setFocusable(false);
        }
        this.activity.updateCoinSelection(0);
        if (s.length() == 0) {
            // Empty text resets selectedCoin and shows a zero price instead of parsing.
            this.activity.selectedCoin = 0;
            this.activity.priceHtml = UrlUtils.joinText("<font color=#ed6d50>￥0</font>");
        } else {
            // The total is the typed integer times coinPrice parsed as a double. For example, 5
            // coins at "0.5" gives ￥2.5. Text that is not an integer makes Integer.valueOf throw
            // NumberFormatException.
            this.activity.priceHtml = UrlUtils.joinText("<font color=#ed6d50>￥" + (Integer.valueOf(s.toString()).intValue() * Double.valueOf(this.activity.coinPrice).doubleValue()), "</font>");
        }
        this.activity.numberText.setText(Html.fromHtml(this.activity.priceHtml));
    }
}
