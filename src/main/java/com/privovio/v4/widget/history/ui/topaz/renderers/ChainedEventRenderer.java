/*
 * Base renderer for an event whose range runs through the chainable events that follow it.
 * selectEvents is given the item's index in the item list, marks the items it collects as chained
 * and returns them as children. drawEvent then paints the anchor bar, each child's bar and finally
 * a one-pixel mark at the anchor's unextended left edge.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * {@link ChainedEventRenderer}s take the chainable events that follow them as children, up to
 * and including the next {@link EventType#BATTERY_OK}, and draw their bars in their draw method.
 */
public abstract class ChainedEventRenderer extends EventRenderer {

    @Override
    public List<HistoryItem> selectEvents(
            final int start, final List<HistoryItem> events,
            final long anchor, final TimeZone tz) {

        List<HistoryItem> selected = new ArrayList<>();
        // Starts one past the anchor, so the anchor is never its own child; items that are not
        // chainable are skipped rather than ending the walk.
        int i = start + 1;
        while (i < events.size()) {
            HistoryItem event = events.get(i);
            if (event.getEventType().isChainable()) {
                event.setChained(true);
                selected.add(event);
                if (event.getEventType() == EventType.BATTERY_OK) {
                    return selected;
                }
            }
            i++;
        }
        // If the list ends without a BATTERY_OK, every chainable item after the anchor is
        // returned, or an empty list if there are none.
        return selected;
    }

    @Override
    public boolean isMergeable() {
        // Returning true makes HistoryItem widen the draw bounds by graphRadius wherever the event
        // crosses a day edge.
        return true;
    }

    @Override
    public void drawEvent(Context context, HistoryItem event, Canvas canvas,
                          Paint paint, Rect bounds) {

        List<HistoryItem> children = event.getChildren();
        int parentDay = DateUtils.daysSinceEpoch(event.getAnchorTime());

        // Anchor bar
        fillRect(canvas, paint, bounds, event.getDrawLeft(),
                event.getDrawRight(), event.getAccentColor(context));

        // Draw children
        for (HistoryItem child : children) {

            // The parent day comes from the anchor time through daysSinceEpoch, while the child
            // day comes from the child's start in the event's time zone.
            int childDay = DateUtils.toEpochDay(child.getStartTime(), event.getTimeZone());

            // Only a BATTERY_OK child that falls on another day is left undrawn; every other child
            // gets its bar.
            if (child.getEventType() == EventType.BATTERY_OK && parentDay != childDay) {
                continue;
            }

            child.drawBar(canvas, paint, bounds, child.getDrawLeft(),
                    child.getDrawRight(), child.getAccentColor(context));
        }

        // This is drawn last, so the one-pixel event-coloured mark stays on top of the bars.
        int startAnchor = event.getEdgeLeft();
        int endAnchor = startAnchor + 1;
        fillRect(canvas, paint, bounds, startAnchor, endAnchor,
                event.getEventColor(context));
    }
}
