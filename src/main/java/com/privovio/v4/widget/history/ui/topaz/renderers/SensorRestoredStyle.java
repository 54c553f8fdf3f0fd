/*
 * Shows a restored sensor with the ok look: ok icon, row icon and tooltip drawables, the ok
 * summary color for both event and summary, the ok summary string and the sensor-restored text. It
 * extends EventRenderer directly, so it defines no alarm type or follow-up drawing of its own,
 * unlike LedSensorRestoredStyle, which shows the same text but inherits those from
 * LedSensorFailureStyle.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class SensorRestoredStyle extends EventRenderer {
    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @Override
    public int getSummaryColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public Drawable getTooltipIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull Context context, @NonNull HistoryItem item) {
        // Strings here come straight from the Context rather than through the inherited getString
        // helper.
        return context.getString(R.string.safety_history_summary_ok);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        return context.getString(R.string.safety_history_event_sensor_restored);
    }
}
