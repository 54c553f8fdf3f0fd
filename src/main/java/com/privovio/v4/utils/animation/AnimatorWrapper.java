/*
 * Adapts a nineoldandroids ObjectAnimator to the PropertyAnimator interface, and each playback
 * method delegates to one wrapped animator. The static block builds a name-to-property table for
 * five View properties before any wrapper exists. create consults that table, so those names
 * animate through the ViewHelper-backed property classes, and any other name falls back to
 * ObjectAnimator's name-based lookup. Instances come only from create, which assigns the animator
 * before returning, so no method sees it null.
 */
package com.privovio.v4.utils.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.Property;

import java.util.HashMap;
import java.util.Map;

public class AnimatorWrapper extends PropertyAnimator {
    /**
     * Filled once in the static block; its keys must match the propertyName strings callers pass
     * to create, and they are the same strings given to each property's constructor.
     */
    protected static Map<String, Property> propertiesByName;
    public static final Property<View, Float> alphaProperty;
    public static final Property<View, Float> translationXProperty;
    public static final Property<View, Float> translationYProperty;
    public static final Property<View, Float> scaleXProperty;
    public static final Property<View, Float> scaleYProperty;
    private ObjectAnimator animator;

    static {
        propertiesByName = new HashMap();
        alphaProperty = new AlphaProperty("alpha");
        translationXProperty = new TranslationXProperty("translationX");
        translationYProperty = new TranslationYProperty("translationY");
        scaleXProperty = new ScaleXProperty("scaleX");
        scaleYProperty = new ScaleYProperty("scaleY");
        propertiesByName.put("alpha", alphaProperty);
        propertiesByName.put("translationX", translationXProperty);
        propertiesByName.put("translationY", translationYProperty);
        propertiesByName.put("scaleX", scaleXProperty);
        propertiesByName.put("scaleY", scaleYProperty);
    }

    private AnimatorWrapper() {
    }

    // Known view properties are animated through their property objects, others by name.
    public static PropertyAnimator create(Object target, String propertyName, float... values) {
        // The animator is assigned below before the wrapper is returned, because every other
        // method dereferences it.
        AnimatorWrapper wrapper = new AnimatorWrapper();
        if (propertiesByName.containsKey(propertyName)) {
            // Example: create(view, "alpha", 0f, 1f) takes this branch and animates through
            // alphaProperty.
            wrapper.animator = ObjectAnimator.ofFloat(target, propertiesByName.get(propertyName), values);
        } else {
            // Unlisted names, such as "rotation", go to ObjectAnimator's name-based lookup on
            // target.
            wrapper.animator = ObjectAnimator.ofFloat(target, propertyName, values);
        }
        return wrapper;
    }

    @Override
    public BaseAnimator withDuration(long duration) {
        // Forwards to setDuration, so both return this same wrapper for chaining.
        return setDuration(duration);
    }

    public PropertyAnimator setDuration(long duration) {
        this.animator.setDuration(duration);
        return this;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    @Override
    public long getCurrentPlayTime() {
        return this.animator.getCurrentPlayTime();
    }

    @Override
    public void setCurrentPlayTime(long delay) {
        this.animator.setCurrentPlayTime(delay);
    }

    @Override
    public void setRepeatCount(int count) {
        this.animator.setRepeatCount(count);
    }

    @Override
    public void start() {
        this.animator.start();
    }

    @Override
    public void cancel() {
        this.animator.cancel();
    }

    @Override
    public void addListener(AnimatorStateListener listener) {
        // Each call wraps listener together with this wrapper in a new forwarder, so adding the
        // same listener twice registers it twice. removeAllListeners clears every one of them.
        this.animator.addListener(new NineOldAnimatorEventForwarder(listener, this));
    }

    @Override
    public void removeAllListeners() {
        this.animator.removeAllListeners();
    }

    @Override
    public long getStartDelay() {
        return this.animator.getStartDelay();
    }

    @Override
    public void setStartDelay(long delay) {
        this.animator.setStartDelay(delay);
    }

    @Override
    public void setTarget(Object target) {
        this.animator.setTarget(target);
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public boolean isStarted() {
        return this.animator.isStarted();
    }

    // Returns the wrapped animator itself.
    @Override
    public Object getTarget() {
        return this.animator;
    }
}
