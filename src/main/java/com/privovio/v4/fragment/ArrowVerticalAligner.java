/*
 * One-shot pre-draw step that places the right-side arrow of the help popup vertically, so that
 * the arrow's centre lines up with the anchor's centre in the root view's coordinates.
 */
package com.privovio.v4.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

class ArrowVerticalAligner implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Scratch buffer for window coordinates. The popup's y value at index 1 is read before the
     * root's location overwrites it.
     */
    final int[] location;

    final View arrow;

    final HelpOverlayFragment owner;

    ArrowVerticalAligner(final HelpOverlayFragment owner, final View arrow, final int[] location) {
        this.owner = owner;
        this.arrow = arrow;
        this.location = location;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so that the alignment runs only once.
        arrow.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewUtils.setRightMargin(owner.popupContentView, owner.arrowInset);
        owner.popupView.getLocationInWindow(location);
        int popupTop = location[1];

        owner.rootView.getLocationInWindow(location);
        popupTop = popupTop - location[1];
        // For example, an anchor centre y of 300, an arrow height of 20 and a popup top of 100
        // give a top margin of 190.
        int arrowTop = owner.anchorRect.centerY() - arrow.getHeight() / 2 - popupTop;
        ViewUtils.setTopMargin(arrow, arrowTop);
        return false;
    }

}
