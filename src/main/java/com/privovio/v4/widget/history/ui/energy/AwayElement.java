/*
 * Touch target for an away event on the history graph. Its x is fixed, and its y follows the
 * graph's current vertical offset.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.privovio.v4.data.automation.Event2;

final class AwayElement extends GraphElement {
    final HistoryGraphView graph;
    private int x;
    private int y;

    public AwayElement(HistoryGraphView view, int x, int y, Event2 event, int asIntBits) {
        super(event, (float) asIntBits);
        this.graph = view;
        this.x = x;
        this.y = y;
    }

    public float getY() {
        // Refreshes the stored y from graph.graphOffsetY, so hitTest uses the offset seen at the
        // last getY call rather than the constructor's y.
        this.y = this.graph.graphOffsetY;
        return (float) this.y;
    }

    public float getX() {
        return (float) this.x;
    }

    public boolean hitTest(float x, float y) {
        // The box is anchored at (x, y) and runs right and down by detailPointRadius, with edges
        // included. With x 40, y 10 and radius 8, points from 40 to 48 across and 10 to 18 down
        // hit.
        boolean xTest = ((float) this.x) <= x && x <= ((float) (this.x + HistoryGraphView.detailPointRadius));
        boolean yTest = ((float) this.y) <= y && y <= ((float) (this.y + HistoryGraphView.detailPointRadius));
        return xTest && yTest;
    }
}
