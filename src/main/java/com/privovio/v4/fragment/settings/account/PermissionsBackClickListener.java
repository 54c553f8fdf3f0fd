/*
 * Sends back-button clicks on a permissions screen to its isFlagEnabled, which moves the subtitle
 * to the partners list; the returned value is ignored.
 */
package com.privovio.v4.fragment.settings.account;

import android.view.View;

class PermissionsBackClickListener implements View.OnClickListener {

    final ClientPermissionsFragment owner;

    PermissionsBackClickListener(final ClientPermissionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.isFlagEnabled();
    }

}
