package com.privovio.v4.widget;

/**
 * Both implementations treat direction 0 as horizontal and 1 as vertical.
 */
interface SpacedLayoutListener {
    /**
     * Should recompute child placement measures
     */
    public void applyChange(int direction, int measuredWidth, int measuredHeight);

    /**
     * Should recompute the measured size of this layout since one of its children measured dimensions have changed
     */
    public void constrainChange(int direction, int widthMeasureSpec, int heightMeasureSpec);
}
