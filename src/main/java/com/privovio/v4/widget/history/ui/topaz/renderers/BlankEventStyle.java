/*
 * Supplies the ok look for a history item that has no event text: the ok summary color for both
 * summary and event, the ok row icon, the ok tooltip drawable as its icon, and the ok summary
 * string. Every method ignores the item and depends only on resources resolved through the
 * inherited helpers.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;

public class BlankEventStyle extends EventRenderer {

    @Override
    public int getSummaryColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @NonNull
    @Override
    public CharSequence getEventText(@NonNull final Context context,
                                     @NonNull final HistoryItem item) {
        // Empty rather than null, which keeps the @NonNull contract while giving the item no
        // description.
        return "";
    }

    @NonNull
    @Override
    public Drawable getIcon(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_tooltip_ok);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getString(context, R.string.safety_history_summary_ok);
    }

    @Override
    public int getEventColor(@NonNull final Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_ok_summary);
    }
}
