/*
 * Adds two precipitation grids between the two cloud rows of the parent class. Tile indices are 0
 * for the first clouds, 1 for the second precipitation layer, 2 for the first one, and 3 for the
 * second clouds. refresh adds them in that order, so in the FrameLayout each later layer is drawn
 * over the earlier ones.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public abstract class BasePrecipitationWeatherView extends BaseCldWeatherView {
    protected abstract BitmapDrawable createFirstPrecipDrawable();

    protected abstract BitmapDrawable createSecondPrecipDrawable();

    protected abstract double getFirstAngle();

    protected abstract double getFirstSpeed();

    protected abstract double getSecondAngle();

    protected abstract double getSecondSpeed();

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
    }

    public BasePrecipitationWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BasePrecipitationWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public BasePrecipitationWeatherView(Context context, int width, int minHeight) {
        super(context, width, minHeight);
    }

    public BasePrecipitationWeatherView(Context context) {
        super(context);
    }

    protected void addFirstPrecipLayer() {
        addPrecipTiles(createFirstPrecipDrawable(), getFirstAngle(), getFirstSpeed());
    }

    protected void addSecondPrecipLayer() {
        addPrecipTiles(createSecondPrecipDrawable(), getSecondAngle(), getSecondSpeed());
    }

    protected double computeOffsetX(double angle, double speed) {
        return Math.sin(Math.toRadians(angle)) * speed;
    }

    protected double computeOffsetY(double angle, double speed) {
        return Math.cos(Math.toRadians(angle)) * speed;
    }

    /**
     * Speed is scaled by display density and split, by an angle in degrees, into a sideways and a
     * downward part. Tile width over the sideways part and tile height over the downward part,
     * each rounded and multiplied by 1000, become the last two arguments of addTileGrid.
     */
    protected void addPrecipTiles(BitmapDrawable tile, double angle, double speed) {
        speed *= (double) getResources().getDisplayMetrics().density;
        double y = computeOffsetY(angle, speed);
        double dxr = computeOffsetX(angle, speed);
        // Example: angle 30, speed 10 and density 2 give speed 20, dxr 10 and y ≈ 17.32; a 100 x
        // 200 tile then gives 10000 and round(11.55) * 1000 = 12000.
        addTileGrid(getMinHeight(), tile, ((int) Math.round(((double) tile.getIntrinsicWidth()) / dxr)) * 1000, ((int) Math.round(((double) tile.getIntrinsicHeight()) / y)) * 1000);
    }

    @Override
    public int getTileCount() {
        return 4;
    }

    @Override
    protected int getFirstLayerIndex() {
        return 0;
    }

    @Override
    protected int getSecondLayerIndex() {
        return 3;
    }

    @Override
    public void refresh() {
        setupBackground();
        if (isVisibleTile(getFirstLayerIndex())) {
            addCloudTiles();
        }
        if (isVisibleTile(1)) {
            addSecondPrecipLayer();
        }
        if (isVisibleTile(2)) {
            addFirstPrecipLayer();
        }
        if (isVisibleTile(getSecondLayerIndex())) {
            addSecondCloudTiles();
        }
    }
}
