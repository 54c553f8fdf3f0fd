/*
 * Listener that calls the fragment's resetViews() when an animation starts; createExitAnimator()
 * attaches it so content is hidden while the header shrinks.
 */
package com.privovio.v4.fragment.protect;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class HideContentListener extends AnimationListenerAdapter {
    final ProtectHomeFragment owner;

    HideContentListener(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        owner.resetViews();
    }
}
