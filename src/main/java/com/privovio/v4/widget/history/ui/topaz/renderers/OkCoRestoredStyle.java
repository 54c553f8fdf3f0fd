/*
 * Shows a restored CO sensor by extending SensorCoRepairedStyle: it keeps the parent's heads-up
 * icon and row icon, follow-up drawing with CO_SENSOR_REPAIRED, mergeability and soft yellow
 * range, and replaces the event and summary colors, tooltip icon, summary and event text with ok
 * variants.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class OkCoRestoredStyle extends SensorCoRepairedStyle {

    @Override
    public int getEventColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public int getSummaryColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public Drawable getTooltipIcon(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull final Context context, @NonNull final HistoryItem item) {
        // Read straight from the Context, unlike the event text below, which goes through the
        // inherited helper.
        return context.getString(R.string.safety_history_summary_ok);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull Context context, @NonNull HistoryItem item) {
        return getString(context, R.string.safety_history_event_sensor_co_restored);
    }
}
