/*
 * Renders a heads-up CO event on top of SmokeCoRenderer: warning summary color, heads-up event
 * color, heads-up drawables for icon, row icon and tooltip, heads-up CO text, and a soft yellow
 * fill for the event's range. None of the overrides read the item, so every heads-up item looks
 * the same.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class HeadsUpStyle extends SmokeCoRenderer {
    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        // Same drawable as getRowIcon, so the inline icon and the row icon match.
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_headsup_event);
    }

    @Override
    public int getSummaryColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_warning_summary);
    }

    @NonNull
    @Override
    public Drawable getTooltipIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_heads_up);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull Context context, @NonNull final HistoryItem item) {
        return getString(context, R.string.safety_history_event_heads_up_co);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getRangeColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        // Reads the color straight from Resources instead of through the inherited getColor helper
        // used elsewhere in this class; the annotation silences the deprecation warning for that
        // call.
        return context.getResources().getColor(R.color.soft_yellow);
    }
}
