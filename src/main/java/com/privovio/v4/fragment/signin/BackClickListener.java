/*
 * Passes a tap on the back label to onBack of the ChangeEmailListener taken from the fragment's
 * activity.
 */
package com.privovio.v4.fragment.signin;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChangeEmailFragment owner;

    BackClickListener(ChangeEmailFragment changeEmailFragment) {
        this.owner = changeEmailFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.getListener().onBack();
    }
}
