/*
 * Saves the typed size through SizeFragment.saveSize, which also calls onDone, when the size field
 * fires an editor action with id 2; any other action id returns false.
 */
package com.privovio.v4.fragment.settings.loader;

import android.view.KeyEvent;
import android.widget.TextView;

class SizeEditorActionListener implements TextView.OnEditorActionListener {

    final SizeFragment fragment;

    SizeEditorActionListener(final SizeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean b = false;
        // Returning true marks the action consumed, so the text view skips its default handling.
        if (i == 2) {
            this.fragment.saveSize(this.fragment.getSizeText());
            b = true;
        }
        return b;
    }
}
