/*
 * Renderer for the installed event, built directly on EventRenderer. It returns the OK summary,
 * colours and row icon, plus its own graph icon and event text. Its row view hides the icon, so
 * the row icon it supplies does not appear in that view. Resources are read through
 * context.getResources() in each method.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

public class ProtectInstalledRenderer extends EventRenderer {

    @Override
    public Drawable getRowIcon(Context context, HistoryItem listEvent) {
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_ok);
    }

    @Override
    public String getSummary(Context context, HistoryItem listEvent) {
        return context.getResources().getString(R.string.safety_history_summary_ok);
    }

    @Override
    public int getSummaryColor(Context context, HistoryItem listEvent) {
        return context.getResources().getColor(R.color.topaz_ok_summary);
    }

    @Override
    public Drawable getIcon(Context context, HistoryItem listEvent) {
        return context.getResources().getDrawable(R.drawable.topaz_history_icon_installed);
    }

    @Override
    public int getEventColor(Context context, HistoryItem listEvent) {
        return context.getResources().getColor(R.color.topaz_ok_event);
    }

    @Override
    public CharSequence getEventText(Context context, HistoryItem listEvent) {
        return context.getResources().getString(R.string.safety_history_event_protect_installed);
    }

    @Override
    public View createRowView(Context context, HistoryItem event,
                              boolean includeBoilerplate) {
        // The cast requires the base createRowView to return a ToolTipRowView; any other view type
        // throws ClassCastException here.
        ToolTipRowView rowView = (ToolTipRowView) super.createRowView(context, event, includeBoilerplate);
        // GONE removes the icon from layout entirely, so the row keeps no empty space for it.
        rowView.setIconVisibility(View.GONE);
        return rowView;
    }
}
