/*
 * Animates a list row's height between two values by rewriting its layout params on each frame and
 * asking for a new layout, while keeping the row on screen.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

public final class RowHeightAnimation extends Animation {
    final EnergyHistoryView owner;
    final int duration = 100;
    AbsListView.LayoutParams layoutParams;
    int step = 0;
    private int heightDelta;
    private Rect visibleRect;
    private int startHeight;
    private RelativeLayout row;

    public RowHeightAnimation(EnergyHistoryView view, RelativeLayout row, int startH, int endH) {
        this.owner = view;
        this.startHeight = startH;
        this.heightDelta = endH - this.startHeight;
        this.row = row;
        // The row must already carry AbsListView.LayoutParams, as list children do, or this cast
        // fails.
        this.layoutParams = (AbsListView.LayoutParams) row.getLayoutParams();
        this.visibleRect = new Rect();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Height is the start plus the interpolated share of the delta, truncated. Going from 300
        // to 100 the delta is -200, so at time 0.25 the height is 250.
        this.layoutParams.height = ((int) (this.heightDelta * interpolatedTime)) + this.startHeight;
        this.row.getDrawingRect(this.visibleRect);
        // requestRectangleOnScreen lets the list scroll so the resizing row stays visible.
        this.row.requestRectangleOnScreen(this.visibleRect);
        this.row.requestLayout();
    }
}
