/*
 * Handles alarms that involve smoke, CO or both, with subclasses supplying the resources.
 * selectEvents walks forward, chaining events until the smoke flag (from isCritical) and the CO
 * flag (from isReminder) have both cleared. getSummaryForEvents picks its string from the same
 * flags. drawEvent paints the ranges and a most-severe marker.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public abstract class SmokeCoRenderer extends EventRenderer {
    // Collects the chainable events that follow until both smoke and CO have cleared.
    @Override
    public List<HistoryItem> selectEvents(int viewIdx, List<HistoryItem> items, long currentTime, TimeZone tz) {
        // Needs at least two items and a valid index; otherwise the shared empty list from
        // EventRenderer is returned.
        if (items.size() > 1 && viewIdx >= 0 && viewIdx < items.size()) {
            List<HistoryItem> result = new ArrayList<>();
            int itemsSize = items.size();
            HistoryItem viewItem = items.get(viewIdx);
            boolean smoke = viewItem.isCritical();
            boolean co = viewItem.isReminder();
            int i = viewIdx + 1;
            while (i < itemsSize) {
                boolean nextSmoke;
                boolean nextCo;
                HistoryItem next = items.get(i);
                EventType nextType = next.getEventType();
                // Chainable events are added and flagged even on the step that clears the last
                // condition, so a chainable clearing event ends up in the result.
                if (nextType.isChainable()) {
                    next.setChained(true);
                    result.add(next);
                }
                if (nextType.isSmoke()) {
                    nextSmoke = true;
                } else {
                    nextSmoke = smoke;
                }
                if (nextType.isCo()) {
                    nextCo = true;
                } else {
                    nextCo = co;
                }
                // A clear type is checked after the isSmoke and isCo tests, so it turns its flag
                // off even if that type also counts as smoke or CO.
                if (nextType == EventType.SMOKE_CLEAR) {
                    smoke = false;
                } else {
                    smoke = nextSmoke;
                }
                if (nextType == EventType.CO_CLEAR) {
                    co = false;
                } else {
                    co = nextCo;
                }
                // A smoke-only item followed by a CO event, then SMOKE_CLEAR, then CO_CLEAR walks
                // on until CO_CLEAR and stops there. An item with neither flag stops after one
                // following event that raises neither.
                if (smoke || co) {
                    i++;
                } else {
                    return result;
                }
            }
            return result;
        } else {
            return super.selectEvents(viewIdx, items, currentTime, tz);
        }
    }

    @Override
    public String getSummaryForEvents(Context context, HistoryItem mygItem, List<HistoryItem> childEvents) {
        // Expects a non-null child list and stops scanning once both flags are set. With neither
        // flag set, the CO summary string is chosen.
        int coSummaryResId;
        if (mygItem == null) {
            return "";
        }
        boolean smoke = mygItem.isCritical();
        boolean co = mygItem.isReminder();
        int event_count = childEvents.size();
        for (int ix = 0; ix < event_count; ix++) {
            HistoryItem child = childEvents.get(ix);
            boolean child_smoke = child.isCritical();
            boolean child_co = child.isReminder();
            if (!smoke && child_smoke) {
                smoke = true;
            }
            if (!co && child_co) {
                co = true;
            }
            if (co && smoke) {
                break;
            }
        }
        if (co && smoke) {
            coSummaryResId = R.string.safety_history_summary_smoke_co;
        } else if (smoke) {
            coSummaryResId = R.string.safety_history_summary_smoke;
        } else {
            coSummaryResId = R.string.safety_history_summary_co;
        }
        return context.getResources().getString(coSummaryResId);
    }

    // The event type with the lowest ordinal is treated as the most severe.
    private HistoryItem findMostSevere(HistoryItem item) {
        // The comparison is strict, so ties keep the earlier entry: with the item at ordinal 5 and
        // children at 3 and 3, the first child wins.
        int worst = item.getEventType().ordinal();
        for (HistoryItem child : item.getChildren()) {
            int childOrdinal = child.getEventType().ordinal();
            if (child.getEventType().ordinal() < worst) {
                worst = childOrdinal;
                item = child;
            }
        }
        return item;
    }

    @Override
    public void drawEvent(Context ctx, HistoryItem item, Canvas surface, Paint paint, Rect bitmapCache) {
        int centerLeft;
        HistoryItem mostSevere = findMostSevere(item);
        List<HistoryItem> children = item.getChildren();
        // The item's range is filled first, each child's bar is drawn over it, and the one-pixel
        // marker at the item's left edge comes last so it stays on top.
        fillRect(surface, paint, bitmapCache, item.getDrawLeft(), item.getDrawRight(), item.getAccentColor(ctx));
        for (HistoryItem h : children) {
            h.drawBar(surface, paint, bitmapCache, h.getDrawLeft(), h.getDrawRight(), h.getAccentColor(ctx));
        }
        centerLeft = item.getEdgeLeft();
        fillRect(surface, paint, bitmapCache, centerLeft, centerLeft + 1, mostSevere.getEventColor(ctx));
    }
}
