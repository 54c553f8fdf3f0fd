/*
 * Padding-based strategy for a SpacedLayout: applyChange lays children out along one axis from the
 * measured size, and constrainChange resolves the spec for that axis and measures the layout with
 * it. Direction 0 is horizontal and 1 is vertical.
 */
package com.privovio.v4.widget;

import android.annotation.SuppressLint;

/**
 * Lays out children by padding; direction 0 is horizontal, 1 is vertical
 */
class SpacedLayoutPaddingListener implements SpacedLayoutListener {
    final SpacedLayout layout;

    SpacedLayoutPaddingListener(SpacedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyChange(int direction, int measuredWidth, int measuredHeight) {
        // Directions other than 0 and 1 leave the layout untouched.
        switch (direction) {
            case 0:
                layout.layoutHorizontally(measuredWidth, measuredHeight);
                break;
            case 1:
                layout.layoutVertically(measuredWidth, measuredHeight);
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void constrainChange(int direction, int widthSpec, int heightSpec) {
        // Only the chosen axis's spec is resolved; the other reaches measureWithSpecs as received,
        // and any other direction passes both specs unchanged.
        int w = widthSpec;
        int h = heightSpec;
        switch (direction) {
            case 0:
                w = layout.resolveWidthSpec(widthSpec);
                break;
            case 1:
                h = layout.resolveHeightSpec(heightSpec);
                break;
            default:
                break;
        }
        layout.measureWithSpecs(w, h);
    }
}
