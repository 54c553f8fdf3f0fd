/*
 * Restored variant of SensorFailureRenderer. It keeps the parent's alarm type, follow-up drawing,
 * mergeable bounds, soft yellow range colour and heads-up graph icon. It swaps in OK event and
 * summary colours, OK tooltip and row icons, the OK summary and the restored event text.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class SensorRestoredRenderer extends SensorFailureRenderer {
    /**
     * The event colour and the summary colour are the same OK summary resource.
     */
    @Override
    public int getEventColor(Context context, HistoryItem listEvent) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem event) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem event) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem HistoryItem) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public String getSummary(Context context, HistoryItem HistoryItem) {
        return context.getString(R.string.safety_history_summary_ok);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem listEvent) {
        return context.getString(R.string.safety_history_event_sensor_smoke_restored);
    }
}
