/*
 * Handles only the IME Go action: the text is submitted and onSubmit's result is returned. Every
 * other action returns false without calling onSubmit, because && stops at the first false
 * operand.
 */
package com.privovio.v4.fragment.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TextEntryEditorActionListener implements TextView.OnEditorActionListener {

    final TextEntryFragment owner;

    TextEntryEditorActionListener(final TextEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_GO &&
                owner.onSubmit(v.getText().toString());
    }
}
