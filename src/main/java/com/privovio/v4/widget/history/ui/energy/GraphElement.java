/*
 * Base for a touchable marker on the history graph. It carries the event the marker stands for and
 * a barValue that HistoryGraphTouchRunnable matches against BarSegment.bottom. Subclasses supply
 * the position and the hit test.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.automation.Event2;

abstract class GraphElement {
	/**
	 * Read from Main.instance resources when the class loads, so Main.instance must be set before
	 * any element is created.
	 */
	public static final int highlightPadding = (int) Main.instance.getResources().getDimension(R.dimen.highlight_padding);

	private Event2 event;
    public final float barValue;

    public abstract float getX();

    public abstract float getY();

    public abstract boolean hitTest(float f, float f2);

    public GraphElement(Event2 event, float barValue) {
        this.event = event;
        this.barValue = barValue;
    }

    public Event2 getEvent() {
        return this.event;
    }
}
