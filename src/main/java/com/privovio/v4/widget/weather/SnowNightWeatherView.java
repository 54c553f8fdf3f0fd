/*
 * Night version of the snow scene. It inherits the snow layers, angles, speeds and
 * WeatherType.SNOW from SnowDayWeatherView. It replaces only the tile bitmaps and the gradient
 * colours, and its isAnimated returns false.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.widget.GradientBackground;

public class SnowNightWeatherView extends SnowDayWeatherView {
    public SnowNightWeatherView(final Context c) {
        super(c);
    }

    public SnowNightWeatherView(final Context c, final AttributeSet as) {
        // This goes through SnowDayWeatherView's AttributeSet constructor, which also calls
        // readAttributes, so the night view reads the same attributes.
        super(c, as);
    }

    public SnowNightWeatherView(final Context c, final int height, final int width) {
        super(c, height, width);
    }

    public SnowNightWeatherView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_snow_night_layer3);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_snow_night_layer4);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_snow_night_start, R.color.wx_snow_night_end);
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
