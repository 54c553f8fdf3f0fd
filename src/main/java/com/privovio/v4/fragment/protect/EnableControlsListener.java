package com.privovio.v4.fragment.protect;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class EnableControlsListener extends AnimationListenerAdapter {
    final ProtectHomeFragment owner;

    EnableControlsListener(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Pairs with onViewCreated, which disables these controls for a fresh entry. Until this runs,
     * taps on the area and icon are ignored.
     */
    @Override
    public void onAnimationEnd(Animator2 animation) {
        // Indicate that we are safe to accept clicks at this point.
        owner.protectArea.setEnabled(true);
        owner.protectIcon.setEnabled(true);
    }
}
