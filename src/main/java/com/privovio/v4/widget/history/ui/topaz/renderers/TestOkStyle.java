/*
 * Shows a passed test by extending NightlyPromiseStyle, keeping its hidden row icon, one-unit fill
 * marks, ok summary and ok row icon. The icon, tooltip icon and event color overrides resolve the
 * same resources the parent uses, so only the test-ok event text changes what is shown.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class TestOkStyle extends NightlyPromiseStyle {
    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @NonNull
    @Override
    public Drawable getTooltipIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_ok_event);
    }

    @NonNull
    @Override
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getString(context, R.string.safety_history_event_test_ok);
    }
}
