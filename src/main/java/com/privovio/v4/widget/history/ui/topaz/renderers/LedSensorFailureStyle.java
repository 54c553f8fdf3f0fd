/*
 * Renders an LED sensor failure as a SingleTypeRenderer: warning colors and heads-up drawables,
 * failure summary and event text, a soft yellow range, and mergeable items. getAlarmType and
 * drawEvent both name LED_SENSOR_REPAIRED, so the type this renderer reports and the follow-up
 * type it draws against are the same constant and should change together. LedSensorRestoredStyle
 * extends this class and inherits its drawing, merging and range color while swapping the visuals
 * for ok ones.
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

public class LedSensorFailureStyle extends SingleTypeRenderer {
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
        return getString(context, R.string.safety_history_summary_sensor_led_failure);
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getString(context, R.string.safety_history_event_sensor_led_failure);
    }

    @NonNull
    @Override
    protected EventType getAlarmType() {
        // Kept equal to the follow-up type passed in drawEvent below; both read the same constant.
        return EventType.LED_SENSOR_REPAIRED;
    }

    @Override
    public void drawEvent(@NonNull final Context context, @NonNull final HistoryItem item,
                          @NonNull final Canvas canvas, @NonNull final Paint paint, @NonNull final Rect rect) {
        // Delegates to the inherited drawEventWithFollowUp, passing LED_SENSOR_REPAIRED as the
        // follow-up type.
        drawEventWithFollowUp(context, item, canvas, paint, rect, EventType.LED_SENSOR_REPAIRED);
    }

    @Override
    public boolean isMergeable() {
        // Always true, and inherited unchanged by LedSensorRestoredStyle.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getRangeColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        // Soft yellow fill for the item's range, kept by LedSensorRestoredStyle, which recolors
        // only the icons, event and summary colors, and text.
        return getColor(context, R.color.soft_yellow);
    }
}
