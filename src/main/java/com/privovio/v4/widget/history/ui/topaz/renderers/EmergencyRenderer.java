/*
 * Emergency variant of SmokeCoRenderer. It replaces the icons, tooltip icon, event and summary
 * colours and event text with emergency resources, and uses soft red as its range colour. Drawing,
 * mergeability and event selection are inherited unchanged.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class EmergencyRenderer extends SmokeCoRenderer {

    @Override
    public Drawable getIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_icon_emergency);
    }

    @Override
    public int getEventColor(Context context, HistoryItem listEvent) {
        return getColor(context, R.color.topaz_emergency_event);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem listEvent) {
        return getColor(context, R.color.topaz_emergency_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_emergency);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_icon_emergency);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem listEvent) {
        return getString(context, R.string.safety_history_event_emergency_smoke);
    }

    /**
     * HistoryItem.getAccentColor returns this value, and it is used as the bar colour when ranges
     * are drawn.
     */
    @Override
    public int getRangeColor(Context context, HistoryItem listEvent) {
        return context.getResources().getColor(R.color.soft_red);
    }
}
