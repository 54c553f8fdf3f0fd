/*
 * Night version of the rain scene. It inherits the rain layers, angles, speeds, alphas and
 * WeatherType.RAIN from RainDayWeatherView. It replaces only the two tile bitmaps and the gradient
 * colours, and its isAnimated returns false.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.widget.GradientBackground;

public class RainNightWeatherView extends RainDayWeatherView {

    public RainNightWeatherView(final Context c) {
        super(c);
    }

    public RainNightWeatherView(final Context c, final AttributeSet as) {
        super(c, as);
    }

    /**
     * Both ints are forwarded in the same order to the parent's two-int constructor.
     */
    public RainNightWeatherView(final Context c, final int height, final int width) {
        super(c, height, width);
    }

    public RainNightWeatherView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_rain_night_layer3);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_rain_night_layer4);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_rain_night_start, R.color.wx_rain_night_end);
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
