/*
 * Submits the change-email form when its button is tapped, with no enabled-state check of its own.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class ChangeEmailSubmitClickListener implements View.OnClickListener {
    final ChangeEmailFragment owner;

    ChangeEmailSubmitClickListener(ChangeEmailFragment changeEmailFragment) {
        this.owner = changeEmailFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.submit();
    }
}
