/*
 * Starts the posted expand animation and marks the fragment as animating, so collapse() does
 * nothing until StructureAnimationListener reports the end.
 */
package com.privovio.v4.fragment.main;

import android.view.View;

/* package */ class StructureLayoutRunnable implements Runnable {
    final StructureLayoutListener layoutListener;

    /* package */ StructureLayoutRunnable(StructureLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void run() {
        layoutListener.fragment.animating = true;
        // onExpandFinished() switches the background back to no layer.
        layoutListener.fragment.setBackgroundLayerType(View.LAYER_TYPE_HARDWARE);
        layoutListener.fragment.animateList(true, new StructureAnimationListener(this));
    }
}
