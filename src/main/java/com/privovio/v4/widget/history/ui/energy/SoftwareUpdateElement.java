/*
 * Touch target for a software update event at a fixed x on the graph's current vertical offset,
 * with a barValue of 0.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.privovio.v4.data.automation.Event2;

final class SoftwareUpdateElement extends GraphElement {
    final HistoryGraphView graph;
    private float x;

    public SoftwareUpdateElement(HistoryGraphView view, Event2 event, float x) {
        super(event, 0.0f);
        this.graph = view;
        this.x = x;
    }

    public float getY() {
        return (float) this.graph.graphOffsetY;
    }

    public float getX() {
        return this.x;
    }

    public boolean hitTest(float testX, float testY) {
        // The hit area is a square of half-side detailPointRadius centered on (x, graphOffsetY),
        // with edges included. With x 50, offset 20 and radius 10, points from 40 to 60 across and
        // 10 to 30 down hit.
        return testX >= this.x - ((float) HistoryGraphView.detailPointRadius) && testX <= ((float) HistoryGraphView.detailPointRadius) + this.x && testY >= ((float) this.graph.graphOffsetY) - ((float) HistoryGraphView.detailPointRadius) && testY <= ((float) this.graph.graphOffsetY) + ((float) HistoryGraphView.detailPointRadius);
    }
}
