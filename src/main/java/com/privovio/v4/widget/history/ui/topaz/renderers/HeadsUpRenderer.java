/*
 * Gives a smoke heads-up its own icons, the heads-up event color, the warning summary color, a
 * soft yellow range and the heads-up smoke event text. Event chaining, summary choice and drawing
 * come from SmokeCoRenderer.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class HeadsUpRenderer extends SmokeCoRenderer {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_headsup_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem item) {
        return getColor(context, R.color.topaz_warning_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem i) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_heads_up);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem i) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    /**
     * The text is the same for every item, whatever its chained events hold; wording that covers
     * smoke and CO together comes only from getSummaryForEvents.
     */
    @Override
    public CharSequence getEventText(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_event_heads_up_smoke);
    }

    @Override
    public int getRangeColor(Context context, HistoryItem i) {
        return context.getResources().getColor(R.color.soft_yellow);
    }
}
