/*
 * Describes a battery-restored event using the ok icons and the ok summary string, with the ok
 * summary color for both the event and the summary, and draws it as a thin tick rather than a
 * span. Resources are read through Resources directly. getRangeColor is left to the base class,
 * which also returns the ok summary color.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class BatteryRestoredRenderer extends EventRenderer {
    @Override
    public CharSequence getEventText(Context ctx, HistoryItem item) {
        return ctx.getString(R.string.safety_history_event_battery_restored);
    }

    @Override
    public Drawable getIcon(Context ctx, HistoryItem item) {
        return ctx.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @Override
    public Drawable getRowIcon(Context ctx, HistoryItem item) {
        return ctx.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @Override
    public Drawable getTooltipIcon(Context ctx, HistoryItem item) {
        return ctx.getResources().getDrawable(R.drawable.topaz_history_tooltip_ok);
    }

    @Override
    public String getSummary(Context ctx, HistoryItem item) {
        return ctx.getResources().getString(R.string.safety_history_summary_ok);
    }

    @Override
    public int getEventColor(Context ctx, HistoryItem item) {
        return ctx.getResources().getColor(R.color.topaz_ok_summary);
    }

    @Override
    public int getSummaryColor(Context ctx, HistoryItem item) {
        return ctx.getResources().getColor(R.color.topaz_ok_summary);
    }

    // Always draws a one-pixel-wide marker at the start position.
    @Override
    public void fillRect(Canvas surface, Paint paint, Rect bitmapCache, int startPx, int endPx, int color) {
        // endPx is ignored, so a call with startPx 40 and endPx 90 fills only the rect from 40 to
        // 41, whichever base drawing method makes the call.
        super.fillRect(surface, paint, bitmapCache, startPx, startPx + 1, color);
    }
}
