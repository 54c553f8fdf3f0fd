/*
 * Margin-based strategy for a SpacedLayout: applyChange spreads children along one axis using that
 * axis's margin, and constrainChange measures along that axis and stores the result as the
 * layout's measured size. Direction 0 is horizontal and 1 is vertical.
 */
package com.privovio.v4.widget;

import android.annotation.SuppressLint;

/**
 * Distributes children by margins; direction 0 is horizontal, 1 is vertical
 */
class SpacedLayoutMarginListener implements SpacedLayoutListener {
    final SpacedLayout layout;

    SpacedLayoutMarginListener(SpacedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyChange(int direction, int horizontalMargin, int verticalMargin) {
        // Only the margin for the chosen axis is used, and any other direction does nothing.
        switch (direction) {
            case 0:
                layout.distributeHorizontally(horizontalMargin);
                break;
            case 1:
                layout.distributeVertically(verticalMargin);
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void constrainChange(int direction, int widthSpec, int heightSpec) {
        // The axis that is not measured keeps its incoming spec value, which goes to
        // setMeasuredSize unchanged; any direction other than 0 or 1 passes both values unchanged.
        int w = widthSpec;
        int h = heightSpec;
        switch (direction) {
            case 0:
                w = layout.measureHorizontally(widthSpec, heightSpec);
                break;
            case 1:
                h = layout.measureVertically(widthSpec, heightSpec);
                break;
            default:
                break;
        }
        layout.setMeasuredSize(w, h);
    }
}
