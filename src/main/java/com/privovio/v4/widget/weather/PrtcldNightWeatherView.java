/*
 * Supplies the partly cloudy night scene to BaseCldWeatherView. It uses the same offset and
 * front-margin dimensions as the day view, but its own tile bitmaps and gradient colours. It
 * reports WeatherType.PARTLY_CLOUDY and reports itself as not animated.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class PrtcldNightWeatherView extends BaseCldWeatherView {
    public PrtcldNightWeatherView(final Context context) {
        super(context);
    }

    public PrtcldNightWeatherView(final Context context, final AttributeSet as) {
        super(context, as);
    }

    public PrtcldNightWeatherView(final Context context, final int height, final int width) {
        super(context, height, width);
    }

    public PrtcldNightWeatherView(final Context context, final AttributeSet as, final int ds) {
        super(context, as, ds);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_prtcld_night_layer1);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_prtcld_night_start, R.color.wx_prtcld_night_end);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_prtcld_night_layer2);
    }

    @Override
    protected int getFirstTileOffset() {
        // All four cloud views here read this back-layer offset resource, so changing it shifts
        // all of them.
        return Math.round(getResources().getDimension(R.dimen.cld_back_layer_margin_top));
    }

    @Override
    protected int getSecondTopMargin() {
        return Math.round(getResources().getDimension(R.dimen.cld_front_layer_margin_top));
    }

    @Override
    public WeatherType getWeatherCondition() {
        return WeatherType.PARTLY_CLOUDY;
    }

    @Override
    public boolean isAnimated() {
        // Returning false marks this night scene as static, as do the other night views here.
        return false;
    }
}
