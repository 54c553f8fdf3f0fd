/*
 * Renders a nightly promise check as a point event: ok icon, ok tooltip, ok event color,
 * nightly-promise text, ok summary and ok summary color. Row views come from the superclass with
 * their icon hidden, and fillRect collapses every fill to one unit at its start, so whatever the
 * superclass draws through fillRect appears as a mark rather than a span. TestOkStyle extends this
 * class and inherits both behaviors.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

public class NightlyPromiseStyle extends EventRenderer {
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
        return getString(context, R.string.safety_history_event_nightly_promise);
    }

    @NonNull
    @Override
    public View createRowView(@NonNull final Context context, @NonNull final HistoryItem item,
                              final boolean parallel) {
        // The cast assumes the superclass builds a ToolTipRowView; any other view type would throw
        // ClassCastException here.
        final ToolTipRowView view = (ToolTipRowView) super.createRowView(context, item, parallel);
        // GONE rather than INVISIBLE, so the hidden icon also gives up its layout space.
        view.setIconVisibility(View.GONE);

        return view;
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull final Context context, @NonNull final HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull final Context context, @NonNull final HistoryItem item) {
        return context.getResources().getString(R.string.safety_history_summary_ok);
    }

    @Override
    public int getSummaryColor(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getColor(R.color.topaz_ok_summary);
    }

    // Draws a one-unit mark at the start instead of a range.
    @Override
    public void fillRect(@NonNull final Canvas canvas, @NonNull final Paint paint,
                            @NonNull final Rect bounds, final int x1, final int x2, final int color) {
        // x2 is ignored; for x1 = 40 and x2 = 90 the fill covers 40 to 41 only.
        super.fillRect(canvas, paint, bounds, x1, x1 + 1, color);
    }
}
