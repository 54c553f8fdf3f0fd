/*
 * Supplies the partly cloudy daytime scene to BaseCldWeatherView. It provides a gradient
 * background, two bitmap tile layers and the shared back-layer top offset, plus a front-layer top
 * margin from its own dimension resource; the cloudy views return zero there. It reports
 * WeatherType.PARTLY_CLOUDY and reports itself as animated.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class PrtcldDayWeatherView extends BaseCldWeatherView {

    public PrtcldDayWeatherView(final Context context) {
        super(context);
    }

    public PrtcldDayWeatherView(final Context context, final AttributeSet as) {
        super(context, as);
    }

    /**
     * Both ints are forwarded unchanged and in the same order to the superclass's two-int
     * constructor.
     */
    public PrtcldDayWeatherView(final Context context, final int height, final int width) {
        super(context, height, width);
    }

    public PrtcldDayWeatherView(final Context context, final AttributeSet as, final int ds) {
        super(context, as, ds);
    }

    @Override
    protected BitmapDrawable createFirstTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_prtcld_day_layer1);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return new GradientBackground(getContext(), R.color.wx_prtcld_day_start, R.color.wx_prtcld_day_end);
    }

    @Override
    protected BitmapDrawable createSecondTileDrawable() {
        return (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_prtcld_day_layer2);
    }

    @Override
    protected int getFirstTileOffset() {
        return Math.round(getResources().getDimension(R.dimen.cld_back_layer_margin_top));
    }

    @Override
    protected int getSecondTopMargin() {
        // The float pixel dimension is rounded to the nearest whole pixel, so 7.4 px becomes 7.
        return Math.round(getResources().getDimension(R.dimen.cld_front_layer_margin_top));
    }

    @Override
    public WeatherType getWeatherCondition() {
        return WeatherType.PARTLY_CLOUDY;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }
}
