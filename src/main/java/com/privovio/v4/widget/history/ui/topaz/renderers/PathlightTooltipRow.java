/*
 * Renders pathlight events and merges consecutive pathlights into one chain. selectEvents walks
 * forward from the chosen item and collects later pathlight items whose start falls within two
 * hours of the chain's current end, flagging each one as chained. createTooltipView summarises an
 * item together with its children as one time range and a pathlight count. drawEvent paints the
 * item and each child with an accent fill and one-pixel edge markers. Row icon, summary and
 * summary color use the "ok" resources rather than pathlight ones.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PathlightTooltipRow extends SingleTypeRenderer {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_pathlight);
    }

    @Override
    public int getRangeColor(Context context, HistoryItem item) {
        return getColor(context, R.color.soft_blue);
    }

    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_pathlight_event);
    }

    @Override
    protected EventType getAlarmType() {
        return null;
    }

    @Override
    public List<HistoryItem> selectEvents(
            int index,
            List<HistoryItem> items,
            long anchorTime,
            TimeZone timeZone) {
        // Chaining runs only when there are at least two items and the index is in range. A single
        // item or a bad index falls back to the base selection.
        if (items.size() > 1 && index >= 0 && index < items.size()) {
            ArrayList<HistoryItem> pathLightEvents = new ArrayList<>();
            HistoryItem firstEvent = items.get(index);
            // Later items that start before the first event are skipped, not chained.
            long startTime = firstEvent.getStartTime();
            // Pathlight events starting within two hours of the previous one's end are chained
            long endTime = firstEvent.getEndTime() + 7200000L;
            for (int i = index + 1; i < items.size(); ++i) {
                HistoryItem event = items.get(i);
                // Items that are already chained, of another type, or start too early are skipped
                // and the scan continues. Only a start past the window stops it, and items after
                // that point are never examined.
                if (event.isChained()
                        || event.getEventType() != EventType.PATHLIGHT
                        || event.getStartTime() < startTime
                        || event.getStartTime() > endTime) {

                    if (event.getStartTime() > endTime) {
                        return pathLightEvents;
                    }
                    continue;
                }
                // The flag makes later selectEvents calls skip this item, so an item joins at most
                // one chain.
                event.setChained(true);
                pathLightEvents.add(event);
                // The window slides to the newly added event's end plus two hours, not the first
                // event's end.
                endTime = event.getEndTime() + 7200000L;
            }
            // The returned list holds only the following events; the event at index itself is not
            // included.
            return pathLightEvents;
        }
        return super.selectEvents(index, items, anchorTime, timeZone);
    }

    /**
     * Counts the item itself when it is a pathlight, plus each pathlight child. A null item gives
     * 0. A non-null item must return a non-null children list.
     */
    private int countPathlights(HistoryItem item) {
        int pathlightCount = 0;
        if (item != null) {
            List<HistoryItem> children = item.getChildren();
            pathlightCount = item.getEventType() == EventType.PATHLIGHT ? 1 : 0;
            int s = children.size();
            for (int i = 0; i < s; i++) {
                HistoryItem child = children.get(i);
                pathlightCount += child.getEventType() == EventType.PATHLIGHT ? 1 : 0;
            }
        }
        return pathlightCount;
    }

    /**
     * Returns the largest end time across the item and its children, or -1 for a null item.
     */
    private long getLatestEnd(HistoryItem item) {
        long latest = -1;
        if (item != null) {
            latest = item.getEndTime();
            List<HistoryItem> children = item.getChildren();
            int s = children.size();
            for (int i = 0; i < s; i++) {
                HistoryItem child = children.get(i);
                long candidate = child.getEndTime();
                latest = candidate > latest ? candidate : latest;
            }
        }
        return latest;
    }

    @Override
    public View createTooltipView(Context context, HistoryItem item) {
        Resources res = context.getResources();
        ToolTipRowView row = new ToolTipRowView(context);

        long earliestTime = getEarliestTime(item);
        // The latest end comes from the children as well, so the range covers the whole chain, not
        // just the first event.
        long latestTime = getLatestEnd(item);
        TimeZone timeZone = item.getTimeZone();
        int pathlightCount = countPathlights(item);

        String timeSummary = formatTimeRange(earliestTime, latestTime, timeZone);
        // The count includes the parent, so a pathlight with two pathlight children gives 3. Any
        // count other than 1, including 0, uses the multiple template with the number substituted.
        String descriptionText = pathlightCount == 1
                ? res.getString(R.string.safety_history_event_pathlight_single)
                : TemplateFormatter.fromResource(res,
                R.string.safety_history_event_pathlight_multiple)
                .withResourceKey(
                        R.string.p_safety_history_event_pathlight_multiple_count,
                        Integer.toString(pathlightCount))
                .toString();

        row.setIconVisibility(View.GONE);
        row.setTimestampText(timeSummary);
        row.setDescription(descriptionText);

        return row;
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_event_pathlight_single);
    }

    @Override
    public void drawEvent(Context context, HistoryItem item, Canvas clipped,
                          Paint paint, Rect bounds) {
        // The parent is drawn first and then every child into the same bounds, so a chain appears
        // as one continuous run of markers.
        drawMarkers(context, item, clipped, paint, bounds);
        List<HistoryItem> children = item.getChildren();
        int s = children.size();
        for (int i = 0; i < s; i++) {
            drawMarkers(context, children.get(i), clipped, paint, bounds);
        }
    }

    @Override
    public boolean isMergeable() {
        return true;
    }

    /**
     * Fills the draw range with the accent color, then puts a one-pixel event-color mark at the
     * left edge.
     */
    private void drawMarkers(Context context, HistoryItem item, Canvas clipped,
                             Paint paint, Rect bounds) {
        fillRect(clipped, paint, bounds, item.getDrawLeft(), item.getDrawRight(),
                item.getAccentColor(context));
        fillRect(clipped, paint, bounds, item.getEdgeLeft(), item.getEdgeLeft() + 1,
                 item.getEventColor(context));

        // Mark both the left and right ends of the item unless
        // the right end is not the current day
        if (DateUtils.daysSinceEpoch(item.getAnchorTime())
                == DateUtils.toEpochDay(item.getEndTime(), item.getTimeZone())) {
            // Example: with an anchor on epoch day 19000 and an end on day 19001, this right-edge
            // mark is skipped.
            fillRect(clipped, paint, bounds, item.getEdgeRight(), item.getEdgeRight() + 1,
                     item.getEventColor(context));
        }
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem item) {
        // These three overrides read straight from Resources instead of the base helpers used
        // elsewhere in the class.
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @Override
    public String getSummary(Context context, HistoryItem item) {
        return context.getResources().getString(R.string.safety_history_summary_ok);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem item) {
        return context.getResources().getColor(R.color.topaz_ok_summary);
    }
}
