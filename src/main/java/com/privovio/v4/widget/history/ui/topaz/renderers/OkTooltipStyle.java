/*
 * Renders a hushed CO event on SmokeCoRenderer with ok colors and ok drawables for the row and
 * inline icon, while the tooltip uses the hushed drawable and the text is the hushed-CO string.
 * The range is filled soft yellow. Every method ignores the item, so all items of this kind look
 * alike.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class OkTooltipStyle extends SmokeCoRenderer {
    @Override
    public int getEventColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_ok_event);
    }

    @Override
    public int getSummaryColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public Drawable getTooltipIcon(@NonNull final Context context, @NonNull final HistoryItem item) {
        // The only hushed drawable here; the row and inline icons stay ok.
        return getDrawable(context, R.drawable.topaz_history_tooltip_hushed);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }


    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getString(context, R.string.safety_history_event_hushed_co);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getRangeColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        // Read directly from Resources rather than through getColor, with the deprecation warning
        // suppressed; the value matches HeadsUpStyle's range color.
        return context.getResources().getColor(R.color.soft_yellow);
    }
}
