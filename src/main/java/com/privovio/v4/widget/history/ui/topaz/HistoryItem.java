package com.privovio.v4.widget.history.ui.topaz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.renderers.EventRenderer;

import java.util.List;
import java.util.TimeZone;

/**
 * Wraps one Event together with its pixel span on the owning day view. The natural order is the
 * day view's displayOrder.
 */
public class HistoryItem implements Comparable {

    final TopazHistoryDayView dayView;
    private final long startMillis;
    private final Event event;
    private final TimeZone timeZone;

    private final EventRenderer renderer;

    private final int drawLeft;
    private final int drawRight;
    private final int edgeLeft;
    private final int edgeRight;
    private List<HistoryItem> children;
    private boolean chained;

    public Event getEvent() {
        return event;
    }

    public long getStartTime() {
        return event.getStart();
    }

    public long getEndTime() {
        return event.getEnd();
    }

    /**
     * Edge of the rectangle to draw. A mergeable event that starts at or before the start of the
     * day, or ends at or after its end, is extended by the graph radius on that side.
     * @return start of draw line
     */
    public int getDrawLeft() {
        return drawLeft;
    }

    public int getDrawRight() {
        return drawRight;
    }

    /**
     * The edge of the rectangle as computed from the event's start and end times.
     */
    public int getEdgeLeft() {
        return edgeLeft;
    }

    public int getEdgeRight() {
        return edgeRight;
    }

    public boolean isChained() {
        return chained;
    }

    public boolean isCritical() {
        return event.getType().isSmoke();
    }

    public boolean isReminder() {
        return event.getType().isCo();
    }

    public EventType getEventType() {
        return event.getType();
    }

    public void setChained(boolean chained) {
        this.chained = chained;
    }

    public EventRenderer getRenderer() {
        return renderer;
    }

    /**
     * This is the owning view's day start at construction, not the event's own start.
     */
    public long getAnchorTime() {
        return startMillis;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Asks the responsible event renderer for the events linked to this one; falls back to an
     * empty list.
     */
    public void computeChildren(int pos, List<HistoryItem> events, long anchor,
                                TimeZone tz) {
        // The renderer may return null; children is never left null after this.
        children = renderer.selectEvents(pos, events, anchor, tz);
        if (children == null) {
            children = EventRenderer.EMPTY_EVENTS;
        }
    }

    public List<HistoryItem> getChildren() {
        return children;
    }

    public Drawable getIcon(Context context) {
        return renderer.getIcon(context, this);
    }

    public Drawable getTooltipIcon(Context context) {
        return renderer.getTooltipIcon(context, this);
    }

    public int getEventColor(Context context) {
        return renderer.getEventColor(context, this);
    }

    public CharSequence getEventText(Context context) {
        return renderer.getEventText(context, this);
    }

    public int getAccentColor(Context context) {
        return renderer.getRangeColor(context, this);
    }

    public void draw(Context context, Canvas canvas, Paint paint, Rect bounds) {
        renderer.drawEvent(context, this, canvas, paint, bounds);
    }

    public void drawBar(Canvas canvas, Paint paint, Rect bounds, int start, int end,
                        int color) {
        renderer.fillRect(canvas, paint, bounds, start, end, color);
    }

    @Override
    public int compareTo(Object other) {
        return TopazHistoryDayView.displayOrder.compare(this,
                (HistoryItem) other);
    }

    /**
     * Construct a HistoryItem wrapping the given event and compute its bounds on the day view.
     */
    public HistoryItem(TopazHistoryDayView dayView, Event event) {
        this.dayView = dayView;
        // Children stay empty until computeChildren runs.
        this.children = EventRenderer.EMPTY_EVENTS;
        // Copied once from the day view, so a later change to its dayStart or timeZone does not
        // move this item.
        this.startMillis = dayView.dayStart;
        this.timeZone = dayView.timeZone;
        this.event = event;

        this.renderer = HistoryStyles.styleFor(event.getType());

        final long start = event.getStart();
        long end = event.getEnd();
        final long rightEdge = dayView.dayEnd;
        // An end of 0 is treated as the start; this only affects adjustedEnd below.
        if (end == 0) {
            end = start;
        }

        final Rect bounds = dayView.spanRect(event.getStart(), event.getEnd());
        final boolean mergeable = renderer.isMergeable();

        // Local-time start and end, compared against the edges of the day
        final long adjustedStart = start + timeZone.getOffset(start);
        // Adds the zone offset in effect at each instant: a -5 h offset moves 05:00 UTC to 00:00.
        final long adjustedEnd = end + timeZone.getOffset(end);

        // The edge values keep the unextended span; the draw edges below may grow by graphRadius.
        this.edgeLeft = bounds.left;
        this.edgeRight = bounds.right;

        // Only mergeable renderers reach past the day edges. For example, graphRadius 8 and left 0
        // give drawLeft -8.
        if (mergeable && adjustedStart <= startMillis) {
            bounds.left -= dayView.graphRadius;
        }
        if (mergeable && adjustedEnd >= rightEdge) {
            bounds.right += dayView.graphRadius;
        }

        this.drawLeft = bounds.left;
        this.drawRight = bounds.right;

        // Starts false; ChainedEventRenderer.selectEvents sets it on the items it claims.
        this.chained = false;
    }

}
