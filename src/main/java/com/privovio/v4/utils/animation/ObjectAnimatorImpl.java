/*
 * Wraps a single-property framework ObjectAnimator behind the PropertyAnimator interface.
 * Instances come only from createAnimator. It uses a typed View Property for ten common view
 * property names when DeviceUtils.supportsViewProperties allows, and otherwise animates by
 * property name. Every other method forwards to the one wrapped ObjectAnimator.
 */
package com.privovio.v4.utils.animation;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import com.privovio.v4.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ObjectAnimatorImpl extends PropertyAnimator {

    private ObjectAnimator objectAnimator;

    /**
     * Static and filled once in the static block; it stays empty when view properties are
     * unsupported, so every animator then takes the name-based path.
     */
    private static Map<String, Property> propertiesByName = new HashMap<>();

    static {
        if (DeviceUtils.supportsViewProperties()) {
            propertiesByName.put("alpha", View.ALPHA);
            propertiesByName.put("translationX", View.TRANSLATION_X);
            propertiesByName.put("translationY", View.TRANSLATION_Y);
            propertiesByName.put("scaleX", View.SCALE_X);
            propertiesByName.put("scaleY", View.SCALE_Y);
            propertiesByName.put("rotation", View.ROTATION);
            propertiesByName.put("x", View.X);
            propertiesByName.put("y", View.Y);
            propertiesByName.put("rotationX", View.ROTATION_X);
            propertiesByName.put("rotationY", View.ROTATION_Y);
        }
    }

    /**
     * Private so createAnimator is the only way in, which guarantees objectAnimator is set before
     * any other method runs.
     */
    private ObjectAnimatorImpl() {
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected static PropertyAnimator createAnimator(Object target, String propertyName, float... values) {
        ObjectAnimatorImpl animator = new ObjectAnimatorImpl();
        // Example: alpha resolves to View.ALPHA and skips the name lookup; an unlisted name such
        // as textSize falls to the string overload, which finds a matching setter on the target by
        // reflection.
        if (DeviceUtils.supportsViewProperties() && propertiesByName.containsKey(propertyName)) {
            // values are the keyframes; a single value animates from the property's current value
            // to that value.
            animator.objectAnimator = ObjectAnimator.ofFloat(target, propertiesByName.get(propertyName), values);
        } else {
            animator.objectAnimator = ObjectAnimator.ofFloat(target, propertyName, values);
        }
        return animator;
    }

    /**
     * Returns this so withDuration can hand back the same wrapper.
     */
    public PropertyAnimator setDurationValue(long durationValue) {
        objectAnimator.setDuration(durationValue);
        return this;
    }

    @Override
    public long getCurrentPlayTime() {
        return objectAnimator.getCurrentPlayTime();
    }

    @Override
    public void setCurrentPlayTime(long value) {
        objectAnimator.setCurrentPlayTime(value);
    }

    @Override
    public BaseAnimator withDuration(long durationValue) {
        return setDurationValue(durationValue);
    }

    @Override
    public void setInterpolator(Interpolator interpolatorValue) {
        objectAnimator.setInterpolator(interpolatorValue);
    }

    @Override
    public void setRepeatCount(int numberOfCount) {
        objectAnimator.setRepeatCount(numberOfCount);
    }

    @Override
    public void start() {
        objectAnimator.start();
    }

    @Override
    public void cancel() {
        objectAnimator.cancel();
    }

    @Override
    public void addListener(AnimatorStateListener listener) {
        // Wrapped so listeners receive this object; the forwarder drops repeat callbacks.
        objectAnimator.addListener(new AnimatorEventForwarder(listener, this));
    }

    @Override
    public void removeAllListeners() {
        objectAnimator.removeAllListeners();
    }

    @Override
    public long getStartDelay() {
        return objectAnimator.getStartDelay();
    }

    @Override
    public void setStartDelay(long delayMilliseconds) {
        objectAnimator.setStartDelay(delayMilliseconds);
    }

    @Override
    public void setTarget(Object target) {
        objectAnimator.setTarget(target);
    }

    @Override
    public boolean isRunning() {
        return objectAnimator.isRunning();
    }

    @Override
    public boolean isStarted() {
        return objectAnimator.isStarted();
    }

    @Override
    public Object getTarget() {
        // Returns the raw ObjectAnimator so framework animator sets can play it.
        return objectAnimator;
    }

}
