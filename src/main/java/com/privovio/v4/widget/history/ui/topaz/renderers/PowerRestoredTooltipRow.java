package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

/**
 * Reuses the outage renderer's selection, tooltip table and follow-up drawing for the restored
 * event. It swaps in the ok summary color for the event, the ok tooltip icon and the restored
 * event text, while keeping the power drawable as its icon.
 */
public class PowerRestoredTooltipRow extends PowerOutageTooltipRow {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_power);
    }

    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_event_power_restored);
    }
}
