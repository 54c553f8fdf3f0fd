/*
 * Base for the history renderers: subclasses supply colors, icons and text for one kind of event,
 * and this class turns them into drawn bars and tooltip views. drawEvent and drawEventWithFollowUp
 * paint through fillRect, which writes into a Paint and Rect owned by the caller.
 * createTooltipView adds one row per child plus one for the item through createRowView, deciding
 * once with hasCrossDayEvents whether the rows show the day. selectEvents, isMergeable and the
 * summary methods give neutral defaults for subclasses to override.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public abstract class EventRenderer {
    /**
     * Shared and unmodifiable, so callers of the default selectEvents must copy it before adding
     * items.
     */
    public static final List<HistoryItem> EMPTY_EVENTS = Collections.unmodifiableList(new ArrayList<>());

    public abstract int getEventColor(Context context, HistoryItem historyItem);

    public abstract CharSequence getEventText(Context context, HistoryItem historyItem);

    public abstract Drawable getIcon(Context context, HistoryItem historyItem);

    public abstract Drawable getRowIcon(Context context, HistoryItem historyItem);

    public abstract int getSummaryColor(Context context, HistoryItem historyItem);

    public String getSummary(Context ctx, HistoryItem item) {
        return "";
    }

    /**
     * Ignores childEvents by default, so the child list affects the summary only where a subclass
     * overrides this method.
     */
    public String getSummaryForEvents(Context ctx, HistoryItem item, List<HistoryItem> childEvents) {
        return getSummary(ctx, item);
    }

    public int getRangeColor(Context ctx, HistoryItem item) {
        return ctx.getResources().getColor(R.color.topaz_ok_summary);
    }

    public Drawable getTooltipIcon(Context ctx, HistoryItem item) {
        return getIcon(ctx, item);
    }

    /**
     * Reads the icon and text from the item's own methods, so each tooltip row describes the item
     * it was built for; forceAddDate selects the timestamp form that includes the day.
     */
    public View createRowView(Context context, HistoryItem item, boolean forceAddDate) {
        Drawable icon = item.getTooltipIcon(context);
        TimeZone timeZone = item.getTimeZone();
        CharSequence eventText = item.getEventText(context);
        long eventStartTime = item.getStartTime();
        ToolTipRowView row = new ToolTipRowView(context);
        row.setIconDrawable(icon);
        if (forceAddDate) {
            row.setTimestampWithDay(eventStartTime, timeZone);
        } else {
            row.setTimestamp(eventStartTime, timeZone);
        }
        row.setDescription(eventText);
        row.setLayoutParams(createLayoutParams(context));
        return row;
    }

    // True when the item or any of its children starts on a different day than the anchor day.
    protected boolean hasCrossDayEvents(HistoryItem item) {
        // Starts true, so a start day that differs from the anchor day returns true without
        // checking the children. The anchor day uses daysSinceEpoch; start days use each item's own
        // time zone.
        boolean crossDay = true;
        int tapItemDay = DateUtils.daysSinceEpoch(item.getAnchorTime());
        int tapItemStartDay = DateUtils.toEpochDay(item.getStartTime(), item.getTimeZone());
        if (tapItemDay == tapItemStartDay) {
            List<HistoryItem> children = item.getChildren();
            // One child on another day settles the answer. An item on its anchor day with no
            // children returns false.
            for (int i = 0; i < children.size(); i++) {
                HistoryItem child = children.get(i);
                if (DateUtils.toEpochDay(child.getStartTime(), child.getTimeZone()) != tapItemStartDay) {
                    return true;
                }
            }
            crossDay = false;
        }
        return crossDay;
    }

    public List<HistoryItem> selectEvents(int viewIdx, List<HistoryItem> list, long currentTime, TimeZone tz) {
        return EMPTY_EVENTS;
    }

    public boolean isMergeable() {
        return false;
    }

    /**
     * Draws three layers in order: the range fill, a one-pixel marker at the left edge in the
     * event color, and then the bar of the first child of the given type, so the later layers sit
     * on top of the range.
     */
    public void drawEventWithFollowUp(Context ctx, HistoryItem event, Canvas surface, Paint paint, Rect bitmapCache, EventType type) {
        fillRect(surface, paint, bitmapCache, event.getDrawLeft(), event.getDrawRight(), getRangeColor(ctx, event));
        fillRect(surface, paint, bitmapCache, event.getEdgeLeft(), event.getEdgeLeft() + 1, getEventColor(ctx, event));
        HistoryItem cleared = findEventOfType(event.getChildren(), type);
        // The follow-up bar is drawn only when that child started on the anchor day, with its day
        // taken in the parent event's time zone.
        if (cleared != null && DateUtils.daysSinceEpoch(event.getAnchorTime()) == DateUtils.toEpochDay(cleared.getStartTime(), event.getTimeZone())) {
            cleared.drawBar(surface, paint, bitmapCache, cleared.getEdgeLeft(), cleared.getEdgeRight(), cleared.getEventColor(ctx));
        }
    }

    protected int getColor(Context context, int color) {
        return context.getResources().getColor(color);
    }

    protected Drawable getDrawable(Context context, int drawable) {
        return context.getResources().getDrawable(drawable);
    }

    protected String getString(Context context, int string) {
        return context.getResources().getString(string);
    }

    /**
     * Returns the smallest start time among the item and its children, or -1 for a null item. For
     * a start of 5000 with children at 4000 and 6000, the result is 4000.
     */
    public long getEarliestTime(HistoryItem item) {
        if (item == null) {
            return -1;
        }
        long result = item.getStartTime();
        List<HistoryItem> children = item.getChildren();
        int len = children.size();
        for (int i = 0; i < len; i++) {
            long childStart = children.get(i).getStartTime();
            if (childStart < result) {
                result = childStart;
            }
        }
        return result;
    }

    public View createTooltipView(Context ctx, HistoryItem item) {
        if (item == null) {
            return null;
        }
        Resources res = ctx.getResources();
        int marginBottom = res.getDimensionPixelOffset(R.dimen.tool_tip_row_margin_bottom);
        List<HistoryItem> children = item.getChildren();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View result = inflater.inflate(R.layout.tooltip_description_container, null);
        // Worked out once, so every row of one tooltip uses the same timestamp form.
        boolean b = hasCrossDayEvents(item);
        TableLayout layout = (TableLayout) result.findViewById(R.id.tooltip_description_container);
        if (children != null && children.size() > 0) {
            // Children are added from the last index to the first, each with a bottom margin, and
            // the item's own row goes last with no margin.
            for (int i = children.size() - 1; i >= 0; i--) {
                HistoryItem child = children.get(i);
                if (child != null) {
                    View childRowView = createRowView(ctx, child, b);
                    LinearLayout.LayoutParams layoutParams = createLayoutParams(ctx);
                    layoutParams.bottomMargin = marginBottom;
                    layout.addView(childRowView, layoutParams);
                }
            }
        }
        layout.addView(createRowView(ctx, item, b), createLayoutParams(ctx));
        return result;
    }

    /**
     * A new object on each call, so setting bottomMargin on one row's params leaves the other rows
     * untouched.
     */
    public TableLayout.LayoutParams createLayoutParams(Context ctx) {
        return new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the first item of the type in list order, or null when the list is null or holds no
     * such item.
     */
    public HistoryItem findEventOfType(List<HistoryItem> items, EventType type) {
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            HistoryItem item = items.get(i);
            if (item.getEventType() == type) {
                return item;
            }
        }
        return null;
    }

    public void fillRect(Canvas surface, Paint gfxPaint, Rect bitmapCache, int startPx, int endPx, int color) {
        // Paint.setColor also replaces the alpha, so the saved alpha is restored afterwards: a
        // paint at alpha 128 draws an opaque color at 128. Only left and right are set, so top and
        // bottom stay as the caller left them in the shared rect.
        int prevSurfaceAlpha = gfxPaint.getAlpha();
        bitmapCache.left = startPx;
        bitmapCache.right = endPx;
        gfxPaint.setColor(color);
        gfxPaint.setAlpha(prevSurfaceAlpha);
        surface.drawRect(bitmapCache, gfxPaint);
    }

    public void drawEvent(Context ctx, HistoryItem item, Canvas surface, Paint paint, Rect bitmapCache) {
        fillRect(surface, paint, bitmapCache, item.getEdgeLeft(), item.getEdgeRight(), getEventColor(ctx, item));
    }

    protected String formatTimeRange(long start, long end, TimeZone tz) {
        StringBuilder result = new StringBuilder();
        int startDay = DateUtils.toEpochDay(start, tz);
        int endDay = DateUtils.toEpochDay(end, tz);
        String startWallTime = DateUtils.formatClockTime(start, tz);
        String endWallTime = DateUtils.formatClockTime(end, tz);
        // Different days give both dates and times. On the same day, a start and end under 60000
        // ms apart in either direction give only the start time. Otherwise the result is the two
        // clock times joined by a dash.
        if (startDay != endDay) {
            String startDate = DateUtils.formatDate(start, tz);
            String endDate = DateUtils.formatDate(end, tz);
            result.append(startDate).append(" ").append(startWallTime);
            result.append(" - ");
            result.append(endDate).append(" ").append(endWallTime);
        } else if (Math.abs(end - start) < 60000) {
            result.append(startWallTime);
        } else {
            result.append(startWallTime).append(" - ").append(endWallTime);
        }
        return result.toString();
    }
}
