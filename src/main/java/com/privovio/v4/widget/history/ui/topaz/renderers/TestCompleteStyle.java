/*
 * Renders a completed manual test as a point event: the manual-test drawable as its icon, the ok
 * row icon, ok event and summary colors, the ok summary and the test-complete text. Row views come
 * from the superclass with the icon hidden, and fillRect narrows every fill to one unit at its
 * start, the same two overrides NightlyPromiseStyle makes.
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

public class TestCompleteStyle extends EventRenderer {
    @NonNull
    @Override
    public CharSequence getEventText(@NonNull final Context context, @NonNull final HistoryItem item) {
        return context.getString(R.string.safety_history_event_test_complete);
    }

    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_manual_test);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_ok_event);
    }

    @Override
    public int getSummaryColor(@NonNull Context context, @NonNull HistoryItem item) {
        //noinspection deprecation
        return context.getResources().getColor(R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull Context context, @NonNull HistoryItem item) {
        return  context.getResources().getString(R.string.safety_history_summary_ok);
    }

    @NonNull
    @Override
    public View createRowView(@NonNull Context context, @NonNull HistoryItem item, boolean parallel) {
        // The cast fails with ClassCastException if the superclass returns a view that is not a
        // ToolTipRowView.
        ToolTipRowView view = (ToolTipRowView)super.createRowView(context, item, parallel);
        // GONE also drops the icon's layout space.
        view.setIconVisibility(View.GONE);

        return view;
    }

    // Draws a one-unit mark at the start instead of a range.
    @Override
    public void fillRect(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull Rect bounds, int x1, int x2, int color) {
        // For x1 = 120 and x2 = 180 only 120 to 121 is filled; x2 is never read.
        super.fillRect(canvas, paint, bounds, x1, x1+1, color);
    }
}
