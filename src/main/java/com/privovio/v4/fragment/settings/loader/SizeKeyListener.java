/*
 * Handles Enter in the size field by saving the current text and calling onDone through
 * SizeFragment.saveSize; returning true consumes the key.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.utils.EnterKeyListener;

class SizeKeyListener extends EnterKeyListener {

    final SizeFragment fragment;

    SizeKeyListener(final SizeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onEnterPressed() {
        this.fragment.saveSize(this.fragment.getSizeText());
        return true;
    }
}
