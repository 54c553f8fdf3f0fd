/*
 * Saves the size through parseAndSave on each change of the field's text. The exception is the one
 * change after SizeFragment sets ignoreNextChange, which is consumed instead.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.widget.OnTextChangedListener;

class SizeTextWatcher implements OnTextChangedListener {

    final SizeFragment fragment;

    SizeTextWatcher(final SizeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (this.fragment.ignoreNextChange) {
            // Clearing the flag here makes it cover exactly one change.
            this.fragment.ignoreNextChange = false;
        } else {
            this.fragment.parseAndSave(s.toString());
        }
    }
}
