/*
 * Queued task that applies a stored layer type to one view when it runs; it serves the deferred
 * layer reset after an animation.
 */
package com.privovio.v4.utils.animation;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

/* package */ class ViewPostRunnable implements Runnable {

    final ViewAnimationListener listener;
    final View view;
    final int layerType;

    ViewPostRunnable(ViewAnimationListener listener, View view, int layerType) {
        this.listener = listener;
        this.view = view;
        this.layerType = layerType;
    }

    @Override
    public void run() {
        ViewUtils.setLayerType(view, layerType);
    }
}
