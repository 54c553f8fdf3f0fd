/*
 * Single-property animator; create picks the framework ObjectAnimator wrapper when
 * DeviceUtils.supportsNativeAnimators is true, and AnimatorWrapper otherwise.
 */
package com.privovio.v4.utils.animation;

import com.privovio.v4.utils.DeviceUtils;

public abstract class PropertyAnimator extends BaseAnimator implements AnimatorTimeline {

    public static PropertyAnimator create(Object target, String propertyName, float... values) {
        return DeviceUtils.supportsNativeAnimators() ?
                ObjectAnimatorImpl.createAnimator(target, propertyName, values) : AnimatorWrapper.create(target, propertyName, values);
    }

    public abstract long getStartDelay();
}
