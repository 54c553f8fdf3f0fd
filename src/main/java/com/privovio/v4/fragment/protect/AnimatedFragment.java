package com.privovio.v4.fragment.protect;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.fragment.BaseFragment;

/**
 * Fragment that runs its enter animation when first presented, unless its arguments disable it.
 * Subclasses provide the animations through AnimatorProvider.
 */
public abstract class AnimatedFragment extends BaseFragment implements AnimatorProvider {

    /**
     * Reused buffer for on-screen locations.
     */
    protected final int[] screenLocation = new int[2];
    /**
     * True when user-interaction should be responded to.
     * <code>interactive</code> is false while an animation runs, and becomes true again
     * when an entrance animation ends or any animation is cancelled.
     */
    boolean interactive = true;

    /**
     * Required for Android recreation. The arguments then come from the saved bundle.
     */
    public AnimatedFragment() {
    }

    /**
     * Instantiates an animated fragment
     *
     * @param key             serial number of device
     * @param x               x location of toggle
     * @param y               y location of toggle
     * @param width           width of toggle in px
     * @param height          height of toggle in px
     * @param orientation     current screen orientation
     * @param animateDuration duration of enter and exit animations
     * @param shouldAnimate   true animates on enter, false does not.
     */
    protected AnimatedFragment(String key, int x, int y, int width, int height, int orientation,
                               long animateDuration, boolean shouldAnimate) {

        // createEnterAnimator, createExitAnimator, getKey and onViewStateRestored read these keys
        // back by name. Renaming a key means changing every reader.
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("orientation", orientation);
        bundle.putString("key", key);
        bundle.putBoolean("animate", shouldAnimate);
        bundle.putLong("duration", animateDuration);
        setArguments(bundle);
    }

    /**
     * Sets the size and location for the zilla animations.
     *
     * @param x               x pos in px
     * @param y               y pos in px
     * @param width           width in px
     * @param height          height in px
     * @param orientation     screen orientation
     * @param animateDuration enter and exit animation duration
     * @param shouldAnimate   true animates on enter, false does not.
     */
    public void setAnimationBounds(int x, int y, int width, int height, int orientation,
                                   long animateDuration, boolean shouldAnimate) {
        // A new bundle has no "key", so getKey returns null until a key is stored.
        if (getArguments() == null)
            setArguments(new Bundle());
        Bundle bundle = getArguments();

        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("orientation", orientation);
        bundle.putBoolean("animate", shouldAnimate);
        bundle.putLong("duration", animateDuration);
    }

    public String getKey() {
        return getArguments() != null ? getArguments().getString("key") : null;
    }

    protected AnimationHost getAnimationHost() {
        return (AnimationHost) getActivity();
    }

    /**
     * @return true when user-interaction should be responded to.
     */
    protected boolean isInteractive() {
        return interactive;
    }

    /**
     * @param interactive set to false during animations and true when ready to accept user-interaction.
     */
    protected void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Asks the host to dismiss this fragment.
     */
    public void dismiss() {
        getAnimationHost().onAnimationRequested(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A missing "animate" flag counts as true.
        boolean animate = getArguments().getBoolean("animate", true);

        ViewTreeObserver viewTreeObserver = this.getView().getViewTreeObserver();
        // Runs only on a fresh creation. A restored fragment does not replay its enter animation.
        if (savedInstanceState == null && animate) {
            viewTreeObserver.addOnPreDrawListener(new AnimateOnPreDrawListener(this, viewTreeObserver));
        }

    }

    public abstract DeviceType getDeviceType();

    public AnimationNotifier getAnimationNotifier() {
        // This fails fast with IllegalArgumentException when the host activity lacks
        // AnimationNotifier.
        if (!(getActivity() instanceof AnimationNotifier)) {
            throw new IllegalArgumentException("Activity must implement AnimationNotifier");
        }
        return (AnimationNotifier) getActivity();
    }
}
