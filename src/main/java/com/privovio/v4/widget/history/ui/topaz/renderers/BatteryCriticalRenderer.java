/*
 * Supplies the resources for a battery-critical history event: heads-up icons for the marker, the
 * row and the tooltip, a soft yellow range, the power-out event color, the warning summary color,
 * and the battery-critical summary and event strings. Each method ignores the item and returns the
 * same resource every time. Everything not overridden here is inherited from ChainedEventRenderer.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

/**
 * Differs from BatteryLowRenderer only in its summary and event strings, so a change to the shared
 * colors or icons has to be made in both classes.
 */
public class BatteryCriticalRenderer extends ChainedEventRenderer {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public int getRangeColor(Context context, HistoryItem item) {
        return getColor(context, R.color.soft_yellow);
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
    public Drawable getRowIcon(Context ctx, HistoryItem item) {
        return getDrawable(ctx, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public String getSummary(Context ctx, HistoryItem item) {
        return getString(ctx, R.string.safety_history_summary_battery_critical);
    }

    @Override
    public CharSequence getEventText(Context ctx, HistoryItem item) {
        return getString(ctx, R.string.safety_history_event_battery_critical);
    }

    @Override
    public Drawable getTooltipIcon(Context ctx, HistoryItem i) {
        return getDrawable(ctx, R.drawable.topaz_history_tooltip_heads_up);
    }
}
