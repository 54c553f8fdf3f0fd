/*
 * Animation that scrolls a Panel horizontally from its scrollX at construction to a given end X,
 * keeping scrollY unchanged.
 */
package com.caltanix.android.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollAnimation extends Animation {

    final Panel panel;
    int startX;
    int deltaX;

    public ScrollAnimation(final Panel panel, final int endX) {
        this.panel = panel;
        this.startX = this.panel.getScrollX();
        this.deltaX = endX - this.startX;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Example: start 0, end 360 and interpolated time 0.5 scroll to 180.
        this.panel.scrollTo(this.startX + (int) (deltaX * interpolatedTime), this.panel.getScrollY());
    }

}
