/*
 * One vertical slice of a stacked bar, with its paint and its value.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.graphics.Paint;

class BarSegment {
    public int bottom;
    public Paint paint;
    public int segmentValue;
    public int top;

    public BarSegment(int top, int value, Paint paint) {
        this.top = top;
        // bottom starts equal to top. HistoryGraphTouchRunnable matches an element's barValue
        // against it.
        this.bottom = top;
        this.segmentValue = value;
        this.paint = paint;
    }
}
