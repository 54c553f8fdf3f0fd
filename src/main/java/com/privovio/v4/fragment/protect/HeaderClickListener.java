/*
 * Calls the fragment's dismiss on every click, without the isAnimating check made by the toggle
 * and collapse listeners.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final ProtectHomeFragment owner;

    HeaderClickListener(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
