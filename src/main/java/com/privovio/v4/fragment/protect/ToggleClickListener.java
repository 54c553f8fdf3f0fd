/*
 * Toggles the manual-test info unless an animation is running. To show it, the view becomes
 * visible at alpha 0 and the fade-in is posted for later. To hide it, fadeOut runs with no end
 * action.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class ToggleClickListener implements View.OnClickListener {
    final ProtectHomeFragment owner;

    ToggleClickListener(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.isAnimating) {
            if (!owner.isManualTestVisible()) {
                owner.setManualTestVisible(true);
                ViewHelper.setAlpha(owner.manualTestInfo, 0.0f);
                owner.handler.post(new ToggleRunnable(this));
                return;
            }
            owner.fadeOut(null);
        }
    }
}
