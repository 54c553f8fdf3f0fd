/*
 * Ease-in-out curve: the half sine wave from −π/2 to π/2, rescaled to run from 0 to 1.
 */
package com.privovio.v4.drawer.menudrawer;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with slopes near zero at both ends.
        return (float) (Math.sin((input * Math.PI) - Math.PI / 2) * 0.5 + 0.5);
    }

}
