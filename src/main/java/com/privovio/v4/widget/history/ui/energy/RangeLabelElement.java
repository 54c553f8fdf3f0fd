/*
 * Touch target shaped as a rectangle with a circle of the given radius at the center of its top
 * edge and of its bottom edge.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.privovio.v4.data.automation.Event2;

final class RangeLabelElement extends GraphElement {
    final HistoryGraphView graph;
    private int bottom;
    private int left;
    private int radius;
    private int right;
    private int top;

    public final float getX() {
        // Integer division truncates, so left 10 and right 15 give 12.
        return (float) ((this.left + this.right) / 2);
    }

    public final float getY() {
        // Overwrites top with the graph's current offset while bottom keeps its constructed value,
        // so hit tests after this call use the new top.
        this.top = this.graph.graphOffsetY;
        return (float) this.top;
    }

    // Hit inside the rectangle, or within radius of its top or bottom center
    public final boolean hitTest(float x, float y) {
        boolean insideRect;
        if (!(((float) this.left) <= x) || !(x <= ((float) this.right)) || !(((float) this.top) <= y) || !(y <= ((float) this.bottom))) {
            insideRect = false;
        } else {
            insideRect = true;
        }
        if (insideRect) {
            return true;
        }
        float centerX = (float) ((this.left + this.right) / 2);
        float minCornerDistance = ((x - centerX) * (x - centerX)) + ((y - ((float) this.top)) * (y - ((float) this.top)));
        // Squared distances are compared, so no square root is needed. With left 0, right 20, top
        // 0 and radius 5, point (10, -4) misses the rectangle. It is 16 from the top center, which
        // is within 25, so it hits.
        return minCornerDistance <= ((float) (this.radius * this.radius)) || (((x - centerX) * (x - centerX)) + ((y - ((float) this.bottom)) * (y - ((float) this.bottom)))) <= ((float) (this.radius * this.radius));
    }

    public RangeLabelElement(HistoryGraphView view, int left, int top, int right, int bottom, int radius, Event2 event, int barValue) {
        super(event, (float) barValue);
        this.graph = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.radius = radius;
    }
}
