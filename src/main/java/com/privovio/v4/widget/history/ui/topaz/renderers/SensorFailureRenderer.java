/*
 * Renderer for smoke-sensor failure events, built on SingleTypeRenderer with SMOKE_SENSOR_REPAIRED
 * as its alarm type. drawEvent hands off to drawEventWithFollowUp with that same type. The
 * renderer is mergeable, so its bar stretches past a day edge. It uses the warning colour for the
 * event and the summary, soft yellow for the range, and heads-up icons.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class SensorFailureRenderer extends SingleTypeRenderer {

    @Override
    protected EventType getAlarmType() {
        // drawEvent passes this same type to drawEventWithFollowUp.
        return EventType.SMOKE_SENSOR_REPAIRED;
    }

    @Override
    public void drawEvent(Context context, HistoryItem HistoryItem, Canvas canvas,
                          Paint paint, Rect bounds) {
        drawEventWithFollowUp(context, HistoryItem, canvas, paint, bounds,
                                EventType.SMOKE_SENSOR_REPAIRED);
    }

    @Override
    public boolean isMergeable() {
        // Returning true makes HistoryItem widen drawLeft and drawRight by graphRadius when the
        // event starts at or before the day start or ends at or after the day end.
        return true;
    }

    @Override
    public int getEventColor(Context context, HistoryItem event) {
        // The event colour and the summary colour are the same warning resource.
        return getColor(context, R.color.topaz_warning_summary);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem event) {
        return getColor(context, R.color.topaz_warning_summary);
    }

    /**
     * SensorRestoredRenderer inherits this range colour along with drawEvent, mergeability and the
     * graph icon.
     */
    @Override
    public int getRangeColor(Context context, HistoryItem listEvent) {
        return getColor(context, R.color.soft_yellow);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem event) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_heads_up);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem HistoryItem) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public String getSummary(Context context, HistoryItem HistoryItem) {
        return getString(context, R.string.safety_history_summary_sensor_smoke_failure);
    }

    @Override
    public Drawable getIcon(Context context, HistoryItem listEvent) {
        return getDrawable(context, R.drawable.topaz_history_icon_heads_up);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem listEvent) {
        return getString(context, R.string.safety_history_event_sensor_smoke_failure);
    }

}
