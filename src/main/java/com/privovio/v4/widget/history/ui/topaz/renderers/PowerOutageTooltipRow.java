/*
 * Renders power-outage events paired with a follow-up power-restored item. selectEvents takes the
 * base selection and appends the outage item itself. createTooltipView inflates a table and adds
 * one row per child, using that child's own tooltip icon, event text and start time. drawEvent
 * passes POWER_RESTORED to the base follow-up drawing, the same type getAlarmType returns.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

import java.util.List;
import java.util.TimeZone;

public class PowerOutageTooltipRow extends SingleTypeRenderer {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_power);
    }

    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_power_out_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_warning_summary);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_power);
    }

    @Override
    public String getSummary(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_summary_power_outage);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_heads_up);
    }

    @Override
    public int getRangeColor(Context context, HistoryItem item) {
        return getColor(context, R.color.soft_yellow);
    }

    @Override
    public boolean isMergeable() {
        return true;
    }

    private ToolTipRowView createRow(
            Context context,
            HistoryItem item,
            boolean includeDay,
            long timestamp,
            TimeZone timeZone) {
        // The icon and text come from the given item, so each row reflects the child's own
        // renderer and not this outage renderer.
        ToolTipRowView row = new ToolTipRowView(context);

        row.setIconDrawable(item.getTooltipIcon(context));
        row.setDescription(item.getEventText(context));
        // includeDay picks a timestamp that carries the day; otherwise only the time is shown.
        if (includeDay) {
            row.setTimestampWithDay(timestamp, timeZone);
        } else {
            row.setTimestamp(timestamp, timeZone);
        }
        return row;
    }

    @Override
    public View createTooltipView(Context context, HistoryItem item) {
        View content = LayoutInflater.from(context)
                .inflate(R.layout.tooltip_description_container, null);
        TableLayout tableLayout = (TableLayout) content
                .findViewById(R.id.tooltip_description_container);

        List<HistoryItem> children = item.getChildren();
        TimeZone timeZone = item.getTimeZone();

        long startTime = item.getStartTime();
        int anchorDay = DateUtils.daysSinceEpoch(item.getAnchorTime());
        int startDay = DateUtils.toEpochDay(startTime, timeZone);
        // sameDay is true only when the outage starts on the anchor day. If a restored child
        // exists, the day of children.get(0) must match the start day too.
        boolean startsToday = anchorDay == startDay;
        boolean sameDay = startsToday;
        if (findEventOfType(children, EventType.POWER_RESTORED) != null) {
            int restoredDay = DateUtils.toEpochDay(children.get(0).getStartTime(), timeZone);
            // Example: an outage at 23:50 on the anchor day that is restored at 00:10 the next day
            // gives false, so every row shows its day.
            sameDay = startsToday && (restoredDay == startDay);
        }
        // Rows include the day if not sameDay
        for (int j = 0; j < children.size(); ++j) {
            HistoryItem child = children.get(j);
            // Every row receives the same includeDay flag, computed once for the whole tooltip.
            ToolTipRowView row = createRow(context, child, !sameDay, child.getStartTime(),
                    timeZone);
            tableLayout.addView(row, createLayoutParams(context));
        }

        return content;
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_event_power_out);
    }

    @Override
    public void drawEvent(Context context, HistoryItem item, Canvas clipped,
                          Paint paint, Rect bounds) {
        drawEventWithFollowUp(context, item, clipped, paint, bounds,
                EventType.POWER_RESTORED);
    }

    @Override
    public List<HistoryItem> selectEvents(
            int index,
            List<HistoryItem> items,
            long anchorTime,
            TimeZone timeZone) {
        // Both an empty list and an out-of-range index are handed to the base unchanged, before
        // items.get could throw.
        if (items.size() == 0) {
            return super.selectEvents(index, items, anchorTime, timeZone);
        }
        if (index < 0 || index >= items.size()) {
            return super.selectEvents(index, items, anchorTime, timeZone);
        }
        List<HistoryItem> children = super.selectEvents(
                index,
                items,
                anchorTime,
                timeZone);
        // The outage item is appended after the base selection, so it becomes the last child. This
        // requires the list returned by the base to be modifiable.
        children.add(items.get(index));
        return children;
    }

    @Override
    protected EventType getAlarmType() {
        return EventType.POWER_RESTORED;
    }
}
