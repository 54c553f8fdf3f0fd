/*
 * Static helpers that put animated drawables into pairing screen images. animatePress wraps the
 * press-button layer drawable in a TopazAnimationDrawable, changes its slide direction on
 * landscape phones and starts it with a pre-draw listener attached. The two device helpers build a
 * layer with an idle icon under a RotateDrawable whose level is animated without end. Each
 * rotation stops itself on the first frame update after its layer loses its drawable callback, so
 * replacing an image's drawable ends that animation.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;

public class PairingAnimations
{
    /**
     * The property the animators drive on the RotateDrawable; it is shared by all rotations, as is
     * the interpolator below.
     */
    static final com.nineoldandroids.util.Property<RotateDrawable, Integer> ROTATION_PROPERTY = new RotateLevelProperty("rotate");
    static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static void animatePress(ImageView imageView) {
        // The resource must be a layer list, since the cast to LayerDrawable fails otherwise.
        LayerDrawable layerDrawable = (LayerDrawable) imageView.getResources().getDrawable(R.drawable.press_button_drawable);
        TopazAnimationDrawable drawable = new TopazAnimationDrawable(layerDrawable);
        boolean isPhoneLandscape=ViewUtils.isPhoneLandscape(imageView.getContext());
        if(isPhoneLandscape){
            // Only landscape phones get FROM_LEFT; otherwise the drawable keeps whatever direction
            // it starts with.
            drawable.setDirection(SlideDirection.FROM_LEFT);
        }
        imageView.setImageDrawable(drawable);
        imageView.getViewTreeObserver().addOnPreDrawListener(new PressAnimationListener(imageView,isPhoneLandscape,drawable));
        drawable.start();
    }

    /**
     * Each call builds a new drawable and starts a new rotation, which runs while a view shows it.
     */
    public static void showRotatingDevice(ImageView image) {
        final Drawable drawable = rotatingDeviceDrawable(image.getContext());
        image.setImageDrawable(drawable);
    }

    public static void showTwoDevice(ImageView image) {
        final Drawable drawable = twoDeviceDrawable(image.getContext());
        image.setImageDrawable(drawable);
    }

    private static Drawable twoDeviceDrawable(Context context) {
        return buildAnimatedDrawable(context,
                                     R.drawable.topaz_pairing_rotate_two_device,
                                     R.drawable.topaz_pairing_two_device);
    }

    private static Drawable rotatingDeviceDrawable(Context context) {
        return buildAnimatedDrawable(context,
                                     R.drawable.topaz_pairing_rotate,
                                     R.drawable.topaz_pairing_idle);
    }

    @SuppressWarnings("deprecation")
    private static Drawable buildAnimatedDrawable(Context context,
                                                  int rotatingDrawable,
                                                  int idleDrawable) {
        final Resources resources = context.getResources();
        // The resource must be a rotate drawable; filtering, and anti-aliasing on an inner bitmap,
        // keep the image smooth at the angles between its steps.
        final RotateDrawable rotate = (RotateDrawable) resources.getDrawable(rotatingDrawable);
        rotate.setFilterBitmap(true);
        final Drawable drawable = rotate.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setAntiAlias(true);
        }
        Drawable icon = resources.getDrawable(idleDrawable);

        // Endlessly rotates the drawable through its full level range.
        final com.nineoldandroids.animation.ObjectAnimator animator =
                com.nineoldandroids.animation.ObjectAnimator.ofInt(rotate, ROTATION_PROPERTY, new int[] {0, 10000});
        animator.setDuration(2200L);
        animator.setInterpolator(LINEAR_INTERPOLATOR);
        animator.setRepeatMode(1);
        animator.setRepeatCount(Animation.INFINITE);
        animator.start();

        // The idle icon is the bottom layer and the rotating drawable is drawn over it. The
        // rotation keeps running after this returns, until no view shows the drawable.
        final LayerDrawable layer = new LayerDrawable(new Drawable[] {icon, rotate});
        // The listener is added after start, and the callers attach the layer to their image right
        // after this returns; a layer that is never shown has no callback, so its rotation is
        // cancelled on the next frame update.
        animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                if (layer.getCallback() == null) {
                    animation.cancel();
                }
            }
        });
        return layer;
    }
}
