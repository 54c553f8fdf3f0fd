/*
 * Handles a press on the graph when run. It finds the element under the touch-down point, or
 * failing that the horizontally nearest one, and selects it. Selection marks the element and any
 * bar segment with a matching bottom. When the event has blame text, it also opens a tooltip
 * stored in EnergyHistoryView.sharedPopup, whose dismissal PopupDismissListener undoes. All state
 * lives on the shared HistoryGraphView.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.text.TextUtils;
import android.view.View;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.automation.Event2;
import com.privovio.v4.widget.TooltipBuilder;

class HistoryGraphTouchRunnable implements Runnable {
    final HistoryGraphView graph;
    /**
     * Filled by getLocationOnScreen on each selection; index 0 is x and index 1 is y.
     */
    int[] screenLocation = new int[2];

    HistoryGraphTouchRunnable(HistoryGraphView view) {
        this.graph = view;
    }

    private void selectElement(int i) {
        this.graph.highlightIndex = i;
        GraphElement hitElement = this.graph.elements.get(i);
        this.graph.touchedElement = hitElement;
        this.graph.getLocationOnScreen(this.screenLocation);
        // Searches from the last segment down, so when several segments share the bottom the
        // highest index wins. No match leaves the bar selection as it was.
        int j = this.graph.barSegments.size() - 1;
        boolean found = false;
        while (j >= 0) {
            if (this.graph.barSegments.get(j).bottom == ((int) hitElement.barValue)) {
                found = true;
                break;
            }
            j--;
        }
        if (found) {
            this.graph.fadeAlpha = 0;
            this.graph.selectionActive = true;
            this.graph.selectedIndex = j;
        }
        Event2 event = hitElement.getEvent();
        // Only events with touched-by data get a tooltip, and only when getBlameText returns
        // non-empty text.
        if (event != null && (!event.getEventTouchedBy().isEmpty() || !event.getTouchedBy().isEmpty())) {
            String blameText = event.getType().getBlameText(this.graph.getResources(), event);
            event.toString();
            if (!TextUtils.isEmpty(blameText)) {
                this.graph.touchTracker.setText(blameText);
                View popupView = this.graph.touchTracker.build(this.graph);
                // Replaces the static popup reference, so the adapter's scroll handler can dismiss
                // it.
                EnergyHistoryView.sharedPopup = new TooltipBuilder(this.graph.getContext()).setContent(popupView).build();
                EnergyHistoryView.sharedPopup.setOnDismissListener(this.graph.dismissListener);
                EnergyHistoryView.sharedPopup.setOutsideTouchable(true);
                EnergyHistoryView.sharedPopup.setFocusable(false);
                // Anchored at the element's x and detailPointRadius above its y.
                EnergyHistoryView.sharedPopup.showAnchored(this.graph, (int) hitElement.getX(), ((int) hitElement.getY()) - HistoryGraphView.detailPointRadius);
                AnalyticsTracker.getInstance().trackEvent(AnalyticsEvent.create("Thermostat", "EnergyHistoryBlame"));
            }
        }
        // Set even when no tooltip opens, and it also blocks the nearest-element fallback in run.
        this.graph.longPressed = true;
    }

    public void run() {
        // Does nothing once the finger has lifted or when the graph has no color bars.
        if (!this.graph.wasReleased && this.graph.hasColorBars) {
            this.graph.didScroll = true;
            int nearestIndex = -1;
            // Starting at the view width means an element that far away or farther never counts as
            // nearest.
            float nearestDist = (float) this.graph.getWidth();
            // Walks from the last element back, so later elements win a direct hit. Only elements
            // checked before the hit feed the nearest search.
            for (int i = this.graph.elements.size() - 1; i >= 0; i--) {
                GraphElement testElement = this.graph.elements.get(i);
                if (testElement.hitTest(this.graph.touchDownX, this.graph.touchDownY)) {
                    selectElement(i);
                    break;
                }
                float dist = Math.abs(testElement.getX() - this.graph.touchDownX);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearestIndex = i;
                }
            }
            // No direct hit: fall back to the horizontally nearest element
            if (nearestIndex >= 0 && !this.graph.pressedOnBar && !this.graph.longPressed && nearestDist < HistoryGraphView.setpointClickThreshold) {
                // A direct hit has already set longPressed, so this fallback cannot reselect. If
                // the threshold were 20, a nearest element 15 px away would be chosen and one 25
                // px away would not.
                selectElement(nearestIndex);
            }
        }
    }
}
