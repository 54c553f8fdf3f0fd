/*
 * Configures the snowy daytime scene for BasePrecipitationWeatherView. It provides two snow bitmap
 * layers with angles and speeds from integer resources, a gradient background and two tile layers
 * placed with no offset. Unlike the rain view, the snow bitmaps get no alpha applied. The
 * constructors that take an AttributeSet also call readAttributes after super, and
 * SnowNightWeatherView inherits everything except its tiles, gradient and isAnimated.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class SnowDayWeatherView extends BasePrecipitationWeatherView {

    public SnowDayWeatherView(final Context c) {
        super(c);
    }

    public SnowDayWeatherView(final Context c, final AttributeSet as) {
        super(c, as);
        // readAttributes runs only after the superclass constructor has finished; the Context-only
        // and two-int constructors skip this step.
        readAttributes(as);
    }

    public SnowDayWeatherView(final Context c, final int height, final int width) {
        super(c, height, width);
    }

    public SnowDayWeatherView(final Context c, final AttributeSet as, final int i) {
        super(c, as, i);
        readAttributes(as);
    }

    @Override
    protected double getSecondAngle() {
        return getResources().getInteger(R.integer.snow_back_layer_angle);
    }

    @Override
    protected double getFirstAngle() {
        return getResources().getInteger(R.integer.snow_front_layer_angle);
    }

    @Override
    protected double getSecondSpeed() {
        return getResources().getInteger(R.integer.snow_back_layer_speed_ps);
    }

    @Override
    protected double getFirstSpeed() {
        return getResources().getInteger(R.integer.snow_front_layer_speed_ps);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_snow_day_layer3);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_snow_day_start, R.color.wx_snow_day_end);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_snow_day_layer4);
    }

    /**
     * The first precipitation layer uses the layer2 bitmap, the same front/back pairing as the
     * rain view.
     */
    @Override
    protected BitmapDrawable createFirstPrecipDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_snow_layer2);
    }

    @Override
    protected BitmapDrawable createSecondPrecipDrawable() {
        // This bitmap is returned without changing its paint, unlike the rain layers.
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_snow_layer1);
    }

    @Override
    protected int getFirstTileOffset() {
        return 0;
    }

    @Override
    protected int getSecondTopMargin() {
        return 0;
    }

    @Override
    public WeatherType getWeatherCondition() {
        return WeatherType.SNOW;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }
}
