/*
 * Shows an LED sensor that has been restored, reusing LedSensorFailureStyle for its alarm type,
 * follow-up drawing, mergeability and soft yellow range while overriding the visuals with the ok
 * icon, ok tooltip, ok summary color for both event and summary, the ok summary string and the
 * sensor-restored text. Resources are read directly from the Context and its Resources rather than
 * through the inherited helpers.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class LedSensorRestoredStyle extends LedSensorFailureStyle {
    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getColor(R.color.topaz_ok_summary);
    }

    @Override
    public int getSummaryColor(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getColor(R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public Drawable getTooltipIcon(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getDrawable(R.drawable.topaz_history_tooltip_ok);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull Context context, @NonNull HistoryItem item) {
        return context.getString(R.string.safety_history_summary_ok);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        // Same string as SensorRestoredStyle, so LED and generic restored rows read alike; the
        // difference lies in what each class inherits for drawing, merging and range color.
        return context.getString(R.string.safety_history_event_sensor_restored);
    }
}
