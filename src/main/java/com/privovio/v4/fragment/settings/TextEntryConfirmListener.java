/*
 * Submits the entry field's current text when the Enter key is pressed, and always reports the key
 * as handled, whatever onSubmit returns.
 */
package com.privovio.v4.fragment.settings;

import com.privovio.v4.utils.EnterKeyListener;

class TextEntryConfirmListener extends EnterKeyListener {

    final TextEntryFragment owner;

    TextEntryConfirmListener(final TextEntryFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEnterPressed() {
        owner.onSubmit(owner.entryField.getText().toString());
        return true;
    }

}
