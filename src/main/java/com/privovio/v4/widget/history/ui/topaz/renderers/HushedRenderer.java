/*
 * Hushed-smoke variant of SmokeCoRenderer. Its event and summary colours and its row and graph
 * icons are the OK ones. Only the tooltip icon, the event text and a soft yellow range colour set
 * it apart from an OK event.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class HushedRenderer extends SmokeCoRenderer {

    @Override
    public int getEventColor(Context context, HistoryItem listEvent) {
        return getColor(context, R.color.topaz_ok_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem event) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_hushed);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public Drawable getIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem listEvent) {
        return getString(context, R.string.safety_history_event_hushed_smoke);
    }

    /**
     * HistoryItem.getAccentColor returns this value, which colours range bars.
     */
    @Override
    public int getRangeColor(Context context, HistoryItem listEvent) {
        return context.getResources().getColor(R.color.soft_yellow);
    }
}
