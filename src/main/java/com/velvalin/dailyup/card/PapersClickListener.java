/*
 * Opens the full paper list from ItemBankCard's "more" button using plain startActivity, without
 * the slide-right helper the other listeners use.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.PapersActivity;

class PapersClickListener implements View.OnClickListener {

    final ItemBankCard card;

    PapersClickListener(ItemBankCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.activity.startActivity(new Intent(card.activity, PapersActivity.class));
    }

}
