/*
 * Handles a tap on the "look more" label in a sticky header by starting SearchActivity from the
 * owning StickyTeacherAdapter's context. It reads only the adapter's context and carries no
 * per-header data.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.view.View;

import com.velvalin.dailyup.SearchActivity;

class LookMoreClickListener implements View.OnClickListener {
    final StickyTeacherAdapter adapter;

    LookMoreClickListener(StickyTeacherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, SearchActivity.class);
        adapter.context.startActivity(intent);
    }
}
