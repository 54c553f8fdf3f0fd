/*
 * Builds the clear night sky: a gradient background, a nebula tile view, and two horizontally
 * repeating star layers stacked as full-size children. Animation fades only the topmost star
 * layer. runAnimations starts a fade-out, StarFadeListener calls fadeInView when that ends, and
 * StarFadeInListener is attached to each fade-in. The animator field is reassigned at every phase
 * start, so cancelAnimations reaches whichever phase is running. refresh must run before
 * runAnimations, because tiledView is only set there.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.widget.GradientBackground;

public class ClearNightWeatherView extends BaseWeatherView {

    /**
     * Alpha levels are read as 0–255 integers and stored as 0.0–1.0 fractions; fadeInAlpha is
     * where the fade-out starts and the fade-in ends.
     */
    private float fadeInAlpha;
    private float fadeOutAlpha;
    /**
     * Each phase has its own duration, read from an integer resource and passed straight to
     * withDuration.
     */
    private int fadeInDuration;
    private int fadeOutDuration;
    /**
     * This is the upper star layer, the only one that fades; it stays null until refresh has run.
     */
    private View tiledView;
    /**
     * This holds the animator of the current phase; animateAlpha replaces it on every phase start.
     */
    private PropertyAnimator animator;

    public ClearNightWeatherView(final Context c) {
        super(c);
        init();
    }

    public ClearNightWeatherView(final Context c, final AttributeSet attributeSet) {
        super(c, attributeSet);
        init();
    }

    public ClearNightWeatherView(final Context c, final int greeting, final int lowTemp) {
        super(c, greeting, lowTemp);
        init();
    }

    public ClearNightWeatherView(final Context c, final AttributeSet attributeSet, final int i) {
        super(c, attributeSet, i);
        init();
    }

    /**
     * Every constructor calls this after super, so the fade settings are ready before any
     * animation runs. Example: a resource alpha of 51 becomes 0.2.
     */
    private void init() {
        ViewUtils.setBackgroundCompat(this, createSkyGradient());

        final Resources resources = getResources();
        fadeInAlpha = resources.getInteger(R.integer.star_fade_in_alpha) / 255.0f;
        fadeOutAlpha = resources.getInteger(R.integer.star_fade_out_alpha) / 255.0f;
        fadeInDuration = resources.getInteger(R.integer.star_fade_in_duration);
        fadeOutDuration = resources.getInteger(R.integer.star_fade_out_duration);
    }

    @Override
    public int getTileCount() {
        return 0;
    }

    @Override
    public void refresh() {
        final WeatherTileView nebulaView = new WeatherTileView(getContext());
        final Drawable drawable = createSkyGradient();
        final BitmapDrawable nebulaDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_clear_night_bg_layer0);

        // The instanceof check already rules out null. The gradient takes the view width and the
        // larger of the nebula bitmap height and the minimum height, so a 300 px bitmap with a 400
        // px minimum gives 400.
        if (drawable != null && drawable instanceof GradientBackground) {
            int height = nebulaDrawable.getIntrinsicHeight() > getMinHeight() ? nebulaDrawable.getIntrinsicHeight() : getMinHeight();
            ((GradientBackground)drawable).setSize(getViewWidth(), height);
        }

        // The sized gradient becomes the nebula view's background, and the nebula bitmap is drawn
        // over it through setDrawable at the left-margin offset.
        ViewUtils.setBackgroundCompat(nebulaView, drawable);

        nebulaView.setOffsetX(Math.round(getResources().getDimension(R.dimen.clear_night_nebula_margin_left)));
        nebulaView.setOffsetY(0);
        nebulaView.setDrawable(nebulaDrawable);
        addView(nebulaView, new FrameLayout.LayoutParams(-1, -1));

        // Children are added in order, so layer 2 is drawn above layer 1 and the nebula; only
        // layer 2 is kept for fading.
        createTiledView(getLayer1Drawable());
        tiledView = createTiledView(getLayer2Drawable());
    }

    private View createTiledView(final BitmapDrawable d) {
        // Repeating along X lets a narrow star bitmap span the full view width.
        d.setTileModeX(Shader.TileMode.REPEAT);
        final View view = new View(getContext());
        ViewUtils.setBackgroundCompat(view, d);
        addView(view, new FrameLayout.LayoutParams(-1, -1));

        return view;
    }

    @Override
    public void runAnimations() {
        // The isAnimating guard keeps repeated calls from starting a second fade chain on the same
        // view.
        if (!isAnimating()) {
            fadeOutView(tiledView);
            setAnimating(true);
        }
    }

    @Override
    public void cancelAnimations() {
        if (isAnimating()) {
            // Listeners are detached before cancel, so cancelling does not reach
            // StarFadeListener's cancel handler.
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
            setAnimating(false);
        }
    }

    /**
     * This fades from fadeInAlpha down to fadeOutAlpha; when it ends, StarFadeListener calls
     * fadeInView, which closes the loop.
     */
    void fadeOutView(final View v) {
        animateAlpha(v, fadeOutDuration, fadeInAlpha, fadeOutAlpha,
                new StarFadeListener(this, v));
    }

    /**
     * This is the reverse of fadeOutView, going from fadeOutAlpha back up to fadeInAlpha.
     */
    void fadeInView(final View v) {
        animateAlpha(v, fadeInDuration, fadeOutAlpha, fadeInAlpha,
                new StarFadeInListener(this, v));
    }

    /**
     * Each call replaces the animator field before starting, and it drives the view's alpha
     * property along a decelerating curve.
     */
    private void animateAlpha(final View v, final int duration, final float a, final float b,
                              final AnimationListenerAdapter listener) {
        animator = PropertyAnimator.create(v, "alpha", a, b);
        animator.addListener(listener);
        animator.withDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private Drawable createSkyGradient() {
        return new GradientBackground(getContext(), R.color.wx_clear_night_start, R.color.wx_clear_night_end);
    }

    private BitmapDrawable getLayer1Drawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_clear_night_layer1);
    }

    private BitmapDrawable getLayer2Drawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_clear_night_layer2);
    }

    @Override
    public WeatherType getWeatherCondition() {
        return WeatherType.CLEAR;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
