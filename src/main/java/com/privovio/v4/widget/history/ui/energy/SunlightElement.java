/*
 * Touch target for a graph marker at a fixed x, whose y follows the graph's vertical offset.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.privovio.v4.data.automation.Event2;

final class SunlightElement extends GraphElement {
    final HistoryGraphView graph;
    private float radius;
    private float x;
    private float y;

    public SunlightElement(HistoryGraphView view, int x, int y, int radius, Event2 event, int asIntBits) {
        super(event, (float) asIntBits);
        this.graph = view;
        this.x = (float) x;
        this.y = (float) y;
        this.radius = (float) radius;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        this.y = (float) this.graph.graphOffsetY;
        return this.y;
    }

    public boolean hitTest(float testX, float testY) {
        // The hit area is a square, not a circle, of half-side radius with strict bounds, and it
        // uses the y last set by the constructor or by getY. With x 30 and radius 6, test points
        // at x 24 and x 36 miss.
        boolean xTest = testX > this.x - this.radius && testX < this.x + this.radius;
        boolean yTest = testY > this.y - this.radius && testY < this.y + this.radius;
        return xTest && yTest;
    }
}
