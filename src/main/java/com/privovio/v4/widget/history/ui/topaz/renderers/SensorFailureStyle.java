/*
 * Renders a failure for a sensor chosen at construction: warning colors, heads-up drawables, the
 * generic sensor failure summary and text, a soft yellow range and mergeable items. The EventType
 * given to the constructor serves both as the alarm type this renderer reports and as the
 * follow-up type passed to drawEventWithFollowUp, so one value drives both.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class SensorFailureStyle extends SingleTypeRenderer {

    /**
     * Set only in the constructor and read by getAlarmType and drawEvent; nothing in this class
     * reassigns it.
     */
    private EventType sensorType;

    public SensorFailureStyle(@NonNull EventType sensorType){
        this.sensorType = sensorType;
    }

    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_warning_summary);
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

    @NonNull
    @Override
    public String getSummary(@NonNull Context context, @NonNull HistoryItem item) {
        // The text is generic and does not vary with sensorType; only the drawing and the reported
        // type do.
        return context.getString(R.string.safety_history_summary_sensor_failure);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        return context.getString(R.string.safety_history_event_sensor_failure);
    }

    @NonNull
    @Override
    protected EventType getAlarmType() {
        return sensorType;
    }

    @Override
    public boolean isMergeable() {
        return true;
    }

    @Override
    public void drawEvent(@NonNull final Context context, @NonNull final HistoryItem item,
                          @NonNull final Canvas canvas, @NonNull final Paint paint, @NonNull final Rect rect) {
        // Unlike the fixed-type failure styles, the follow-up type here is whatever was passed to
        // the constructor.
        drawEventWithFollowUp(context, item, canvas, paint, rect, sensorType);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getRangeColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.soft_yellow);
    }
}
