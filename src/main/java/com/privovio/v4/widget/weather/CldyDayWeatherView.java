/*
 * Supplies the daytime cloudy scene to BaseCldWeatherView. It provides a two-colour gradient
 * background, two bitmap tile layers from resources, a first-layer top offset from a dimension
 * resource, and no extra margin for the second layer. It reports WeatherType.CLOUDY and reports
 * itself as animated.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class CldyDayWeatherView extends BaseCldWeatherView {
    public CldyDayWeatherView(final Context c) {
        super(c);
    }

    public CldyDayWeatherView(final Context c, final int greeting, final int lowTemp) {
        super(c, greeting, lowTemp);
    }

    public CldyDayWeatherView(final Context c, final AttributeSet as) {
        super(c, as);
    }

    public CldyDayWeatherView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        // The cast assumes the resource decodes to a BitmapDrawable; any other drawable type fails
        // here with a ClassCastException.
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_cloud_day_layer1);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_cloud_day_start, R.color.wx_cloud_day_end);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_cloud_day_layer2);
    }

    @Override
    protected int getFirstTileOffset() {
        // getDimension returns pixels as a float, and rounding gives the nearest whole pixel, so
        // 12.6 px becomes 13.
        return Math.round(getResources().getDimension(R.dimen.cld_back_layer_margin_top));
    }

    @Override
    protected int getSecondTopMargin() {
        return 0;
    }

    @Override
    public WeatherType getWeatherCondition() {
        return WeatherType.CLOUDY;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }
}
