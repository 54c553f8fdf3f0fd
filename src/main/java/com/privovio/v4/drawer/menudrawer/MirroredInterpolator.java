/*
 * Piecewise easing curve that rises from 0 to 1 over the first third of the input, holds at 1
 * through the middle third, then falls back to 0 over the last third, using the sine curve for
 * both slopes.
 */
package com.privovio.v4.drawer.menudrawer;

import android.view.animation.Interpolator;

public class MirroredInterpolator implements Interpolator {

    private static final SineInterpolator sine = new SineInterpolator();


    public float getInterpolation(float input) {
        float output;

        if (input < 0.33333334f) {
            output = sine.getInterpolation(3 * input);
        } else if (input > 0.6666667f) {
            // Rescales the last third onto 0..1 and inverts it: input 0.8 gives 3 × 0.1333 = 0.4,
            // sine 0.345, so the output is 0.655.
            output = 1 - sine.getInterpolation(3 * (input + 0.33333334f - 1));
        } else {
            output = 1;
        }

        return output;
    }

}
