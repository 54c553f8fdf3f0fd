/*
 * Circular touch target on the history graph, centered at a fixed x and the graph's current
 * vertical offset.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.privovio.v4.data.automation.Event2;

final class HeatLabelElement extends GraphElement {
    final HistoryGraphView graph;
    private float radius;
    private float x;
    private float y;

    public HeatLabelElement(HistoryGraphView view, int x, int y, int radius, String blameText, Event2 event, int barValue) {
        super(event, (float) barValue);
        this.graph = view;
        this.x = (float) x;
        this.y = (float) y;
        this.radius = (float) radius;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        this.y = (float) this.graph.graphOffsetY;
        return this.y;
    }

    public final boolean hitTest(float testX, float testY) {
        // y is refreshed first, so the circle is centered on graphOffsetY. With x 100, offset 50
        // and radius 10, point (106, 58) gives 36 + 64 = 100 and hits, since the edge counts.
        this.y = (float) this.graph.graphOffsetY;
        return ((testX - this.x) * (testX - this.x)) + ((testY - this.y) * (testY - this.y)) <= (this.radius * this.radius);
    }
}
