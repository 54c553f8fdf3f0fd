/*
 * Configures the rainy daytime scene for BasePrecipitationWeatherView. It provides two
 * precipitation bitmap layers, each with its own alpha, angle and speed from integer resources,
 * plus a gradient background and two tile layers with no offset or margin. The first precipitation
 * layer pairs the layer2 bitmap with the front-layer values, and the second pairs layer1 with the
 * back-layer values. RainNightWeatherView extends this class and replaces only the background,
 * tiles and isAnimated.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class RainDayWeatherView extends BasePrecipitationWeatherView {
    public RainDayWeatherView(final Context c) {
        super(c);
    }

    public RainDayWeatherView(final Context c, final AttributeSet as) {
        super(c, as);
    }

    public RainDayWeatherView(final Context c, final int greeting, final int lowTemp) {
        super(c, greeting, lowTemp);
    }

    public RainDayWeatherView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    @Override
    protected double getSecondAngle() {
        // The angle is read as an integer resource and widened to double on each call.
        return getResources().getInteger(R.integer.rain_back_layer_angle);
    }

    @Override
    protected BitmapDrawable createFirstPrecipDrawable() {
        final Resources res = getResources();
        final BitmapDrawable bitmap = (BitmapDrawable) res.getDrawable(R.drawable.header_wx_rain_layer2);
        final int alpha = res.getInteger(R.integer.rain_day_front_layer_alpha);
        // Paint alpha runs from 0 to 255, so a resource value of 128 draws this layer at about
        // half opacity.
        bitmap.getPaint().setAlpha(alpha);

        return bitmap;
    }

    @Override
    protected BitmapDrawable createSecondPrecipDrawable() {
        final Resources res = getResources();
        final BitmapDrawable bitmap = (BitmapDrawable) res.getDrawable(R.drawable.header_wx_rain_layer1);
        final int alpha = res.getInteger(R.integer.rain_day_back_layer_alpha);
        // The back layer reads its own alpha resource, so the two rain layers can differ in
        // opacity.
        bitmap.getPaint().setAlpha(alpha);

        return bitmap;
    }

    @Override
    protected double getFirstAngle() {
        return getResources().getInteger(R.integer.rain_front_layer_angle);
    }

    @Override
    protected double getFirstSpeed() {
        // The speed is read from an integer resource on every call and widened to double.
        return getResources().getInteger(R.integer.rain_front_layer_speed_ps);
    }

    @Override
    protected double getSecondSpeed() {
        return getResources().getInteger(R.integer.rain_back_layer_speed_ps);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_rain_day_start, R.color.wx_rain_day_end);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_rain_day_layer3);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_rain_day_layer4);
    }

    @Override
    protected int getFirstTileOffset() {
        // Both tile layers sit with no offset or margin, unlike the cloud views.
        return 0;
    }

    @Override
    protected int getSecondTopMargin() {
        return 0;
    }

    @Override
    public WeatherType getWeatherCondition() {
        // RainNightWeatherView inherits this, so rainy nights also report RAIN.
        return WeatherType.RAIN;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }
}
