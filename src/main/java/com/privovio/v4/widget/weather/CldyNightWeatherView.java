/*
 * Supplies the night-time cloudy scene to BaseCldWeatherView. It provides a gradient background
 * and two bitmap tile layers from night resources, the same first-layer offset resource as the
 * daytime cloudy view, and a zero second-layer margin. It reports WeatherType.CLOUDY.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class CldyNightWeatherView extends BaseCldWeatherView {

    public CldyNightWeatherView(final Context c) {
        super(c);
    }

    public CldyNightWeatherView(final Context c, final int greeting, final int lowTemp) {
        super(c, greeting, lowTemp);
    }

    public CldyNightWeatherView(final Context c, final AttributeSet as) {
        super(c, as);
    }

    public CldyNightWeatherView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_cloud_night_layer1);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_cloud_night_start, R.color.wx_cloud_night_end);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_cloud_night_layer2);
    }

    @Override
    protected int getFirstTileOffset() {
        // This shares the cld_back_layer_margin_top dimension with the day view, so changing that
        // resource moves the back layer in both; the float pixel value is rounded to the nearest
        // int.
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
        // This returns false, unlike the day view, so this scene reports itself as static.
        return false;
    }
}
