package com.privovio.v4.fragment.history;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.automation.Event;
import com.privovio.v4.widget.history.ui.topaz.TopazHistoryDayView;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A row representing a single day in the history list.
 */
class DayRow extends HistoryRow {
    private final LayoutInflater inflater;
    private final long dayStart;
    private final List<Event> events;
    private final Date today;
    private final TimeZone zone;
    /**
     * Height in pixels while condensed; the expanded height comes from dayView.getDefaultHeight().
     */
    final int condensedHeight;

    /**
     * True means condensed. It is flipped when a toggle animation ends and is saved under
     * STATE_KEY_CONDENSED.
     */
    boolean condensed;

    /**
     * Constructs a new row for a given day.
     *
     * @param context  The context used for inflating and resources.
     * @param dayStart An instant specifying the exact beginning of the day, in the
     *                 relevant timezone.
     * @param events   Events that occurred on this day.
     * @param zone     The timezone to use.
     */
    public DayRow(Context context, long dayStart, List<Event> events,
                  TimeZone zone) {
        inflater = LayoutInflater.from(context);
        this.dayStart = dayStart;
        this.events = events;

        Resources resources = context.getResources();
        this.condensedHeight = resources
                .getDimensionPixelOffset(R.dimen.topaz_history_condensed_height);
        this.today = new Date();
        // New rows start condensed unless restoreState says otherwise.
        this.condensed = true;
        this.zone = zone;
    }

    /**
     * Restores the condensed state; defaults to condensed.
     */
    @Override
    public void restoreState(Bundle state) {
        // A null bundle and a missing key both give condensed.
        condensed = state != null ? state.getBoolean(STATE_KEY_CONDENSED,
                true) : true;
    }

    // Reuses the given view or inflates if it's
    // the first time a certain kind of view is needed.
    private FrameLayout getOrCreateLayout(View v) {
        if (v == null) {
            // Inflated with a null parent, so the layout starts without LayoutParams;
            // getLayoutParams supplies them.
            FrameLayout layout = (FrameLayout) inflater.inflate(
                    R.layout.topaz_history_row_layout, null);
            DayRowHolder holder = new DayRowHolder();
            holder.dayNameView = (TextView) layout.findViewById(R.id.day_name);
            holder.dayNumberView = (TextView) layout
                    .findViewById(R.id.day_number);
            holder.dayView = (TopazHistoryDayView) layout
                    .findViewById(R.id.topaz_history_day);
            // The holder tag lets reused views skip the lookups and lets the fragment reach the
            // day view to dismiss tooltips.
            layout.setTag(holder);
            return layout;
        }
        return (FrameLayout) v;
    }

    private AbsListView.LayoutParams getLayoutParams(View view) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (params == null) {
            // Created only when absent; getView sets width and height either way.
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Get the existing view if any
        FrameLayout rowLayout = getOrCreateLayout(convertView);

        DayRowHolder holder = (DayRowHolder) rowLayout.getTag();

        TextView dayNameView = holder.dayNameView;
        TextView dayNumberView = holder.dayNumberView;
        TopazHistoryDayView dayView = holder.dayView;

        today.setTime(dayStart);

        String dayName = DateUtils.formatShortWeekday(dayStart,
                DateUtils.utcZone);
        String dayNumber = DateUtils.formatDayOfMonth(dayStart,
                DateUtils.utcZone);

        dayNameView.setText(dayName);
        dayNumberView.setText(dayNumber);
        // Every field is rebound, and a new click listener attached, because convertView may have
        // shown a different day.
        dayView.setEvents(dayStart, events);
        dayView.setTimeZone(zone);
        dayView.hide();

        AbsListView.LayoutParams params = getLayoutParams(rowLayout);
        params.width = AbsListView.LayoutParams.MATCH_PARENT;
        // The height must agree with condensed, since DayClickListener starts its animation from
        // the height for the current state.
        params.height = condensed ? condensedHeight : dayView
                .getDefaultHeight();
        rowLayout.setLayoutParams(params);

        // condense or expand day events depending on click state
        if (condensed) {
            dayView.hide();
        } else {
            dayView.show();
        }

        // setup the row click handler
        rowLayout.setOnClickListener(new DayClickListener(this, dayView,
                rowLayout));

        return rowLayout;
    }

    @Override
    public int getViewType() {
        return RowType.HISTORY.ordinal();
    }

    private static final String STATE_KEY_CONDENSED = "condensed_state";

    /**
     * Stores row state.
     */
    @Override
    public void saveState(Bundle toSaveInto) {
        toSaveInto.putBoolean(STATE_KEY_CONDENSED, condensed);
    }

    @Override
    public String getKey() {
        // The HISTORY suffix keeps this key distinct from a month key with the same instant. Saved
        // condensed state is looked up by it.
        return Long.toString(dayStart) + RowType.HISTORY;
    }
}
