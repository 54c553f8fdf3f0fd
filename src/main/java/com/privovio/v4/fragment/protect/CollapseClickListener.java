/*
 * Click handler that fades out the manual-test info with no follow-up action, and ignores clicks
 * while an animation is running.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final ProtectHomeFragment owner;

    CollapseClickListener(ProtectHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.isAnimating) {
            owner.fadeOut(null);
        }
    }
}
