/*
 * Builds the clear daytime scene directly on BaseWeatherView. refresh creates a gradient
 * background sized to the height of the single tile bitmap, then adds that bitmap as one
 * horizontally tiled layer. The step passed to addHorizontalTiles comes from the screen width
 * divided by twice the density, scaled by 1000.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.WeatherType;
import com.privovio.v4.widget.GradientBackground;

public class ClearDayWeatherView extends BaseWeatherView {
    public ClearDayWeatherView(final Context c) {
        super(c);
    }

    public ClearDayWeatherView(final Context c, final int greeting, final int lowTemp) {
        super(c, greeting, lowTemp);
    }

    public ClearDayWeatherView(final Context c, final AttributeSet as) {
        super(c, as);
    }

    public ClearDayWeatherView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    /**
     * Example: on a 1080 px wide screen at density 3.0, the divisor rounds to 6, the width divides
     * to 180, and the step returned is 180000. The product is an int, so it stays in range only
     * while width divided by the divisor is below about 2,147,483.
     */
    private int computeTileStep() {
        final Resources res = getResources();
        final float density = Math.round(2.0f * res.getDisplayMetrics().density);
        final int width = res.getDisplayMetrics().widthPixels;
        final int stepSize = Math.round(width / density);

        return (stepSize * 1000);
    }

    @Override
    public int getTileCount() {
        return 1;
    }

    @Override
    public void refresh() {
        int step = computeTileStep();
        final GradientBackground drawable = new GradientBackground(getContext(), R.color.wx_clear_day_start, R.color.wx_clear_day_end);
        final BitmapDrawable sBmp =
                (BitmapDrawable) getResources().getDrawable(R.drawable.header_wx_clear_day_layer1);

        // The background is sized before the tiles are added, and it uses the bitmap's intrinsic
        // height.
        applyBackgroundSize(drawable, sBmp.getIntrinsicHeight());
        // Tile index 0 is the only tile, matching getTileCount returning 1.
        final boolean isRequested = isRequestedTile(0);
        addHorizontalTiles(sBmp, sBmp.getIntrinsicHeight(), step, null, 0, 0, isRequested, 2);
    }

    @Override
    public WeatherType getWeatherCondition() {
        return WeatherType.CLEAR;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }
}
