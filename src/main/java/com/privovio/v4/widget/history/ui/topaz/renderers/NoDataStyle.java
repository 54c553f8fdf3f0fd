/*
 * Renders gaps with no data. Summary color, row icon and summary text depend on isStale: a gap
 * that starts at or before the item's anchor and runs at least a day past it shows the no-data
 * variants, and any gap that starts later or ends sooner shows the ok ones. drawEvent fills the
 * gap with the offline summary color and marks its edges in the offline event color, and
 * createTooltipView builds its own row showing the time range and the no-data text without an
 * icon.
 */
package com.privovio.v4.widget.history.ui.topaz.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.widget.history.ui.topaz.HistoryItem;
import com.privovio.v4.widget.history.ui.topaz.ToolTipRowView;

import java.util.TimeZone;

public class NoDataStyle extends EventRenderer {
    @NonNull
    @Override
    public Drawable getIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return getDrawable(context, R.drawable.topaz_history_icon_no_data);
    }

    @Override
    public int getEventColor(@NonNull Context context, @NonNull HistoryItem item) {
        return getColor(context, R.color.topaz_offline_event);
    }

    @Override
    public int getRangeColor(@NonNull Context context, @NonNull final HistoryItem item) {
        return getColor(context, R.color.topaz_offline_summary);
    }

    @Override
    public int getSummaryColor(@NonNull Context context, @NonNull HistoryItem item) {
        // A non-stale gap reports the ok summary color, matching getRowIcon and getSummary below,
        // which switch on the same test.
        return isStale(item) ? getColor(context, R.color.topaz_offline_summary) :
                getColor(context, R.color.topaz_ok_summary);
    }

    @NonNull
    @Override
    public Drawable getRowIcon(@NonNull Context context, @NonNull HistoryItem item) {
        return isStale(item) ? getDrawable(context, R.drawable.topaz_history_icon_no_data) :
                getDrawable(context, R.drawable.topaz_history_icon_ok);
    }

    @NonNull
    @Override
    public String getSummary(@NonNull Context context, @NonNull HistoryItem item) {
        return isStale(item) ? getString(context, R.string.safety_history_summary_no_data) :
                getString(context, R.string.safety_history_summary_ok);
    }

    // True when the gap starts at or before the anchor and lasts at least a day past it.
    private boolean isStale(@NonNull HistoryItem item) {
        final long anchorTs = item.getAnchorTime();
        final long startTs = item.getStartTime();
        final long lastTs = item.getEndTime();

        // Inclusive: a gap starting exactly at the anchor still counts.
        final boolean startsBeforeAnchor = (startTs <= anchorTs);
        // Also inclusive; with an anchor of 1,000 ms, an end of 86,401,000 ms (anchor plus
        // DAY_IN_MILLIS) is stale while 86,400,999 ms is not.
        final boolean endsAfterDay = (lastTs >= anchorTs + DateUtils.DAY_IN_MILLIS);

        return startsBeforeAnchor && endsAfterDay;
    }

    @Override
    public boolean isMergeable() {
        return true;
    }

    @Override
    @NonNull
    public CharSequence getEventText(@NonNull Context context, @NonNull final HistoryItem item) {
        return getString(context, R.string.safety_history_event_no_data);
    }

    @Override
    @NonNull
    public View createTooltipView(@NonNull Context context, @NonNull final HistoryItem item) {
        // Built directly rather than through a superclass method; only the timestamp, icon
        // visibility and description are set on it.
        final ToolTipRowView view = new ToolTipRowView(context);
        final TimeZone tz = item.getTimeZone();

        final long startTs = item.getStartTime();
        final long endTs = item.getEndTime();
        // Both ends are formatted in the item's own time zone.
        final String timestamp = formatTimeRange(startTs, endTs, tz);

        view.setTimestampText(timestamp);
        view.setIconVisibility(View.GONE);
        // Reuses getEventText so the tooltip and the drawn event share the no-data string.
        view.setDescription(getEventText(context, item));

        return view;
    }

    @Override
    public void drawEvent(@NonNull final Context context, @NonNull final HistoryItem item,
                          @NonNull final Canvas canvas, @NonNull final Paint paint,
                          @NonNull final Rect rect) {
        final int color = getRangeColor(context, item);
        final int eventColor = getEventColor(context, item);
        final int left = item.getDrawLeft();
        final int right = item.getDrawRight();
        final int dateLeft = item.getEdgeLeft();

        // Range first, then the two edge marks, so the marks paint over the range fill where they
        // overlap.
        fillRect(canvas, paint, rect, left, right, color);
        // The left mark uses getEdgeLeft rather than getDrawLeft, while the right mark below sits
        // at the range's own right end.
        fillRect(canvas, paint, rect, dateLeft, dateLeft + 1, eventColor);
        fillRect(canvas, paint, rect, right, right + 1, eventColor);
    }
}
