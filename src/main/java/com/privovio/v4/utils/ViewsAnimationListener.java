/*
 * Switches the given views to hardware layers while an animation runs and back to no layer when it
 * ends or repeats. The views are changed through ViewUtils, either at once or by posting.
 */
package com.privovio.v4.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ViewsAnimationListener implements Animation.AnimationListener {

    private final View[] views;

    public ViewsAnimationListener(View... views) {
        this.views = views;
    }

    // Applies the layer type to all views, either posted or immediately.
    private void setViewsVisibility(int layerType, boolean delayChange) {
        for (View view : views) {
            if (delayChange) {
                ViewUtils.postSetLayerType(view, layerType);
            } else {
                ViewUtils.setLayerType(view, layerType);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        setViewsVisibility(View.LAYER_TYPE_HARDWARE, false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Before Jelly Bean, the reset to no layer is posted rather than applied immediately.
        setViewsVisibility(View.LAYER_TYPE_NONE, Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // At each repeat the layer drops to none immediately.
        setViewsVisibility(View.LAYER_TYPE_NONE, false);
    }

}
