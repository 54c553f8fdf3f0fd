package com.privovio.v4.fragment.pairing;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Hands the image's position to the animation before the first draw.
 */
final class PressAnimationListener implements ViewTreeObserver.OnPreDrawListener {

    final ImageView imageView;
    final boolean horizontal;
    final TopazAnimationDrawable animation;

    /**
     * Register before the first draw. Layout has run by pre-draw, so the positions read there are
     * final.
     */
    PressAnimationListener(
            final ImageView imageView,
            final boolean horizontal,
            final TopazAnimationDrawable animation) {
        super();

        this.imageView = imageView;
        this.horizontal = horizontal;
        this.animation = animation;
    }

    @Override
    public boolean onPreDraw() {
        // Ensure this happens once only
        final ViewTreeObserver observer = imageView.getViewTreeObserver();
        // Removed before the offset is read, so a later draw pass never runs this again.
        observer.removeOnPreDrawListener(this);

        // Horizontal uses the image's left edge, otherwise the parent's top edge
        final int offset = horizontal
                ? imageView.getLeft()
                : ((View)imageView.getParent()).getTop();
        animation.setSlideOffset(offset);
        // Returning true lets the current draw pass go ahead.
        return true;
    }

}
