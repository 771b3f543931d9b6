/*
 * Positive-button handler for the edit dialog: at click time it reads the EditText, trims the text
 * and hands it, possibly empty, to the listener.
 */
package com.velvalin.dailyup.utils;

import android.content.DialogInterface;
import android.widget.EditText;

final class TextInputClickListener implements DialogInterface.OnClickListener {
    final UiUtils.OnTextInputListener listener;
    final EditText editText;

    TextInputClickListener(UiUtils.OnTextInputListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onTextEntered(editText.getText().toString().trim());
    }
}
