/*
 * A static float helper: clamp(1.5, 0, 1) gives 1 and clamp(-2, 0, 1) gives 0.
 */
package com.privovio.v4.utils;

public class MathUtils {

    /**
     * Limits value to the range min to max; min must not be above max.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
