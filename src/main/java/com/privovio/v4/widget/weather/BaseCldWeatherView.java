/*
 * Draws a background plus two horizontal rows of tiles, with drawables and offsets supplied by
 * subclasses. refresh sizes the background to the first tile's height, then adds the first row and
 * the second row, each only if its index is visible. A row gets animation tags only if its index
 * is also requested.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class BaseCldWeatherView extends BaseWeatherView {
    protected abstract int getFirstTileOffset();

    protected abstract int getSecondTopMargin();

    public BaseCldWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCldWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseCldWeatherView(Context context, int width, int minHeight) {
        super(context, width, minHeight);
    }

    public BaseCldWeatherView(Context context) {
        super(context);
    }

    protected int scaleTileWidth(int width) {
        // Divides the tile width by round(density * 2) and multiplies by 1000; a 600 px tile at
        // density 3 gives 600 / 6 = 100, so the result is 100000.
        return Math.round(((float) width) / Math.round(getResources().getDisplayMetrics().density * 2.0f)) * 1000;
    }

    protected int scaleTileHeight(int width) {
        // Uses the same scheme with round(density * 6): a 600 px tile at density 3 gives 600 / 18
        // ≈ 33.3, which rounds to 33, so the result is 33000.
        return Math.round(((float) width) / Math.round(getResources().getDisplayMetrics().density * 6.0f)) * 1000;
    }

    protected void addCloudTiles() {
        BitmapDrawable drawable = createFirstTileDrawable();
        // A height of -1 is LayoutParams.MATCH_PARENT; this row has no background and passes 2 as
        // its tileIndex.
        addHorizontalTiles(drawable, -1, scaleTileWidth(drawable.getIntrinsicWidth()), null, 0, getFirstTileOffset(), isRequestedTile(getFirstLayerIndex()), 2);
    }

    protected void addSecondCloudTiles() {
        BitmapDrawable drawable = createSecondTileDrawable();
        // The tiles grow by the top margin and draw the bitmap that far down.
        addHorizontalTiles(drawable, drawable.getIntrinsicHeight() + getSecondTopMargin(), scaleTileHeight(drawable.getIntrinsicWidth()), null, 0, getSecondTopMargin(), isRequestedTile(getSecondLayerIndex()), 0);
    }

    protected int getFirstLayerIndex() {
        return 0;
    }

    protected int getSecondLayerIndex() {
        return 1;
    }

    @Override
    public int getTileCount() {
        return 2;
    }

    protected void setupBackground() {
        applyBackgroundSize(createBackgroundDrawable(), createFirstTileDrawable().getIntrinsicHeight());
    }

    @Override
    public void refresh() {
        setupBackground();
        if (isVisibleTile(getFirstLayerIndex())) {
            addCloudTiles();
        }
        if (isVisibleTile(getSecondLayerIndex())) {
            addSecondCloudTiles();
        }
    }

    protected abstract BitmapDrawable createFirstTileDrawable();

    protected abstract BitmapDrawable createSecondTileDrawable();

    protected abstract Drawable createBackgroundDrawable();
}
