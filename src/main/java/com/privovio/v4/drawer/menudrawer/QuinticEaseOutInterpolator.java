/*
 * Ease-out curve (t − 1)^5 + 1, which moves fast at first and flattens near the end.
 */
package com.privovio.v4.drawer.menudrawer;

import android.view.animation.Interpolator;

public class QuinticEaseOutInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        // Shifting input to t − 1 puts the curve's flat end at input 1: t = 0.5 gives −0.03125 + 1
        // = 0.96875.
        input--;
        return input * input * input * input * input + 1;
    }

}
