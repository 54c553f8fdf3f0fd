/*
 * Lets the Enter key in the postal text box validate its current text, and reports the key as
 * handled.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.utils.EnterKeyListener;

class PostalKeyListener extends EnterKeyListener {

    final PostalCodeFragment fragment;

    PostalKeyListener(PostalCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onEnterPressed() {
        fragment.validatePostalCode(fragment.postalField.getText().toString());
        return true;
    }
}
