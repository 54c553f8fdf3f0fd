/*
 * Renderer for clear-smoke events. It supplies OK colours, icons, summary and event text from
 * resources, and it narrows every bar it fills to a one-pixel line at the left edge, so the event
 * shows as a mark in time rather than a span.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class ClearSmokeRenderer extends EventRenderer {
    @Override
    public int getEventColor(Context context, HistoryItem event) {
        return getColor(context, R.color.topaz_ok_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem event) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem event) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    /**
     * The row icon and the graph icon are the same drawable.
     */
    @Override
    public Drawable getRowIcon(Context context, HistoryItem HistoryItem) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public String getSummary(Context context, HistoryItem HistoryItem) {
        return getString(context, R.string.safety_history_summary_ok);
    }

    @Override
    public Drawable getIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem listEvent) {
        return getString(context, R.string.safety_history_event_clear_smoke);
    }

    @Override
    public void fillRect(Canvas canvas, Paint paint, Rect bounds, int left,
                         int right, int color) {
        // The right edge is ignored: a call with left 40 and right 90 fills only 40 to 41. This
        // also applies when another renderer fills a bar through this item's drawBar.
        super.fillRect(canvas, paint, bounds, left, left + 1, color);
    }
}
