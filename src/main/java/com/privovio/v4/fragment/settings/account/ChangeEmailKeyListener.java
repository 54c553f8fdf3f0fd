package com.privovio.v4.fragment.settings.account;

import com.privovio.v4.utils.EnterKeyListener;

/**
 * This class listens for return key presses on the view.
 */
class ChangeEmailKeyListener extends EnterKeyListener {

    final ChangeEmailFragment changeEmailFragment;

    ChangeEmailKeyListener(ChangeEmailFragment changeEmailFragment) {
        this.changeEmailFragment = changeEmailFragment;
    }

    /**
     * Returns the outcome of the submit, so the key counts as handled only when a request starts.
     */
    @Override
    public boolean onEnterPressed() {
        return changeEmailFragment.submitEmailChange();
    }

}
