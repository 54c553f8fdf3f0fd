/*
 * Renders the product-expired history event. Every icon accessor returns the same expired
 * drawable, and the event and summary colors are both light gray. The summary and event text come
 * from the expired string resources. Filling is narrowed to one pixel at the start edge, and rows
 * built by the base class have their icon hidden, so an expired event appears as a thin marker
 * line with text only.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

public class ExpiredTooltipRow extends EventRenderer {
    @Override
    public Drawable getIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_expired);
    }

    @Override
    public int getEventColor(Context context, HistoryItem item) {
        return getColor(context, R.color.light_gray);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem item) {
        return getColor(context, R.color.light_gray);
    }

    @Override
    public Drawable getTooltipIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_expired);
    }

    @Override
    public Drawable getRowIcon(Context context, HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_expired);
    }

    @Override
    public String getSummary(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_summary_product_expired);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem item) {
        return getString(context, R.string.safety_history_event_product_expired);
    }

    // We want to display only the left edge so we fill only one pixel.
    @Override
    public void fillRect(Canvas clipped, Paint p,
                         Rect bounds, int startX, int endX, int color) {
        // endX is dropped and replaced by startX + 1: with startX 40 and endX 90, only the column
        // from 40 to 41 is filled.
        super.fillRect(clipped, p, bounds, startX, startX + 1, color);
    }

    @Override
    public View createRowView(Context context, HistoryItem item, boolean withArrow) {
        // The cast requires the base class to build a ToolTipRowView, or a ClassCastException is
        // thrown. Hiding the icon keeps the row to text only.
        ToolTipRowView row = (ToolTipRowView)super.createRowView(context, item, withArrow);
        row.setIconVisibility(View.GONE);
        return row;
    }
}
