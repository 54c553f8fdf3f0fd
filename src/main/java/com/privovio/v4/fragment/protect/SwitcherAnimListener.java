/*
 * Fades a row's status switcher out when the row opens and back in when it closes, each over the
 * row's animation duration capped at 200. Closing makes the switcher visible before posting
 * FadeInRunnable, and FadeOutListener sets it to GONE once the fade-out stops.
 */
package com.privovio.v4.fragment.protect;

import android.view.View;

import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.ExpandCollapseListener;
import com.privovio.v4.widget.ResizingLinearLayout;

class SwitcherAnimListener implements ExpandCollapseListener {
    final ProtectEntryAdapter owner;
    final View switcher;
    final ResizingLinearLayout row;

    SwitcherAnimListener(ProtectEntryAdapter owner, View switcher, ResizingLinearLayout row) {
        this.owner = owner;
        this.switcher = switcher;
        this.row = row;
    }

    @Override
    public void onOpen() {
        PropertyAnimator anim = PropertyAnimator.create(this.switcher, "alpha", 1.0f, 0.0f);
        anim.withDuration(Math.min(200, this.row.getAnimationDuration()));
        anim.addListener(new FadeOutListener(this));
        anim.start();
    }

    @Override
    public void onClose() {
        this.switcher.setVisibility(View.VISIBLE);
        this.switcher.post(new FadeInRunnable(this));
    }
}
