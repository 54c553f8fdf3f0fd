/*
 * Holds a view and a layer type so that View.setLayerType can be applied later, with no paint,
 * when the runnable is posted or run.
 */
package com.privovio.v4.utils;

import android.support.annotation.NonNull;
import android.view.View;

final class LayerTypeRunnable implements Runnable {

    final View view;
    final int layerType;

    LayerTypeRunnable(@NonNull View view, int layerType) {
        this.view = view;
        this.layerType = layerType;
    }

    @Override
    public void run() {
        view.setLayerType(layerType, null);
    }
}
