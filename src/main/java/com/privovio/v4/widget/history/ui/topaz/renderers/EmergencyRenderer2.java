/*
 * Gives an emergency CO alarm its own icons, the emergency event and summary colors, a soft red
 * range and the emergency CO event text. Event chaining, summary choice and drawing come from
 * SmokeCoRenderer.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class EmergencyRenderer2 extends SmokeCoRenderer {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_emergency);
    }

    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_emergency_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_emergency_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem i) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_emergency);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem i) {
        return getDrawable(context, R.drawable.topaz_history_icon_emergency);
    }

    /**
     * The text is the same for every item, whatever its chained events hold; wording that covers
     * smoke and CO together comes only from getSummaryForEvents.
     */
    @Override
    public CharSequence getEventText(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_event_emergency_co);
    }

    @Override
    public int getRangeColor(Context context, HistoryItem i) {
        return context.getResources().getColor(R.color.soft_red);
    }
}
