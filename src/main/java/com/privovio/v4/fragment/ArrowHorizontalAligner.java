/*
 * One-shot pre-draw step that places the top arrow of the help popup horizontally, so that the
 * arrow's centre sits under the anchor's centre, measured in the root view's coordinates.
 */
package com.privovio.v4.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.privovio.v4.utils.ViewUtils;

class ArrowHorizontalAligner implements ViewTreeObserver.OnPreDrawListener {

    final View arrow;

    /**
     * Scratch buffer for window coordinates. It is reused for the popup and then the root, so
     * index 0 is read before the second call overwrites it.
     */
    final int[] location;

    final HelpOverlayFragment owner;

    ArrowHorizontalAligner(final HelpOverlayFragment owner, final View arrow, final int[] location) {
        this.owner = owner;
        this.arrow = arrow;
        this.location = location;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so that the alignment runs only once.
        arrow.getViewTreeObserver().removeOnPreDrawListener(this);
        ViewUtils.setTopMargin(owner.popupContentView, owner.arrowInset);
        owner.popupView.getLocationInWindow(location);
        int popupLeft = location[0];

        owner.rootView.getLocationInWindow(location);
        popupLeft = popupLeft - location[0];
        // For example, an anchor centre of 200, an arrow width of 40 and a popup left of 50 give a
        // left margin of 130.
        int arrowLeft = owner.anchorRect.centerX() - arrow.getWidth() / 2 - popupLeft;
        ViewUtils.setLeftMargin(arrow, arrowLeft);
        // Returning false cancels this draw pass, so the new margins are laid out before anything
        // is drawn.
        return false;
    }

}
