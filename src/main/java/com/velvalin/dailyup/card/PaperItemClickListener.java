/*
 * Opens the details screen for the paper tapped in ItemBankCard's grid, looking it up in
 * card.papers by the adapter position.
 */
package com.velvalin.dailyup.card;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.dailyup.PaperDetailsActivity;
import com.velvalin.dailyup.utils.UiUtils;

class PaperItemClickListener implements AdapterView.OnItemClickListener {

    final ItemBankCard card;

    PaperItemClickListener(ItemBankCard card) {
        this.card = card;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(card.activity, PaperDetailsActivity.class);
        intent.putExtra("papername", card.papers.get(position).getPaperName());
        // The paper ID is an int joined to an empty string, so it travels as a String extra; for
        // example, 42 becomes "42".
        intent.putExtra("paperId", "" + card.papers.get(position).getPaperId());
        intent.putExtra("subjectId", card.papers.get(position).getSubjectId());
        UiUtils.startActivityWithSlideRight(card.activity, intent);
    }
}
