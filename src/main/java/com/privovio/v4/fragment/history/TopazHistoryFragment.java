package com.privovio.v4.fragment.history;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.DeviceListener;
import com.privovio.v4.data.account.DeviceUpdateListener;
import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.automation.EventMap;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.utils.DeviceUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * @note This fragment contains the main Topaz history view for a specific structure and
 * Topaz device.
 */
public class TopazHistoryFragment extends ListFragment implements
        DeviceListener, AccountListener, DeviceUpdateListener {

    /**
     * @note A list containing rows to display.
     */
    private ArrayList<HistoryRow> rows;

    /**
     * @note The list adapter that interfaces between the ListView and data rows.
     */
    private HistoryAdapter adapter;

    /**
     * @note A cache of row state saved between destruct/recreate operations.
     */
    private Map<String, Bundle> rowStates;

    private TextView emptyReasonText;

    // used for animation durations
    private int animationDuration;

    /**
     * Static and shared by every monthOf call; each call overwrites its time and zone.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Both keys go into the arguments Bundle; getStructureKey and getTopazId read them back under
     * the same ARG_KEY constants.
     */
    public static TopazHistoryFragment newInstance(String structureKey, String deviceKey) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY_STRUCTURE, structureKey);
        args.putString(ARG_KEY_DEVICE, deviceKey);
        TopazHistoryFragment fragment = new TopazHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param month An instant specifying the month of interest (in local time).
     * @return The number of the month containing {@code month} from the Java calendar.
     */
    static int monthOf(long month) {
        // Yields a 0-based month: an instant in January gives 0 and one in December gives 11.
        // MonthHeaderRow uses this as the index into DateFormatSymbols.getMonths(). The month is
        // taken in DateUtils.utcZone, not in the structure's zone, as the day
        // instants already hold local wall time.
        calendar.setTimeInMillis(month);
        calendar.setTimeZone(DateUtils.utcZone);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * @note Creates the empty row list and row state cache.
     */
    public TopazHistoryFragment() {
        // Both collections start non-null and empty. restoreRowStates may later return a fresh map
        // in place of rowStates.
        rows = new ArrayList<HistoryRow>();
        rowStates = new HashMap<String, Bundle>();
    }

    /**
     * @note The view for this {@code Fragment}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned without being attached to container.
        return inflater.inflate(R.layout.protect_history_fragment_layout, container, false);
    }

    // setup the row data view
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View emptyView = view.findViewById(R.id.no_data_container);
        // the list view containing the history info
        PinnedHeaderListView list = (PinnedHeaderListView) getListView();

        // The list shows no_data_container whenever the adapter has zero rows. Its reason text is
        // set by updateEmptyText.
        list.setEmptyView(emptyView);

        final int footerColor = getResources().getColor(R.color.warm_grey);

        // add an empty, non-selectable footer row at the end of the list
        list.addFooterView(new View(getActivity()), null, false);

        // Used as the duration of the alpha animation returned when enter is false.
        animationDuration = getResources()
                .getInteger(R.integer.settings_fragment_animation_duration);
        // setOverscrollFooter needs API 9, hence the TargetApi annotation on this method.
        if (DeviceUtils.isTablet()) {
            // color the overscroll area below the list
            list.setOverscrollFooter(new ColorDrawable(footerColor));
        } else {
            // otherwise color the list view background
            list.setBackgroundColor(footerColor);
        }

        // restore row states
        rowStates = restoreRowStates(savedInstanceState);

        // setup the main listview
        adapter = new HistoryAdapter();
        // This is the same month_header layout that MonthHeaderRow inflates, so
        // HistoryAdapter.applyOffset can rebind this pinned header through MonthHeaderRow.getView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.month_header, list, false);
        list.setHeaderView(header);
        list.setAdapter(adapter);
        // The adapter also acts as the scroll listener, so PinnedHeaderListView.updateHeader gets
        // the first visible position on every scroll.
        list.setOnScrollListener(adapter);

        // emptyView must contain no_history_reason_text.
        emptyReasonText = (TextView) emptyView.findViewById(R.id.no_history_reason_text);
    }

    private void updateEmptyText(DeviceInfo info) {
        // An offline device gets the update-required message instead of the no-data message,
        // because reloadRows builds no rows for it.
        if (info.isOnline()) {
            emptyReasonText.setText(R.string.safety_history_message_no_data);
        } else {
            emptyReasonText.setText(R.string.safety_history_message_update_required);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rows are rebuilt here only once DataCache reports users.
        if (DataCache.hasUsers()) {
            reloadRows();
        }
    }

    /**
     * @note Registers for data listeners when started.
     */
    @Override
    public void onStart() {
        super.onStart();

        // These three registrations must stay matched with the three removals in onStop().
        DataCache.addStructureHistoryListener(this);
        DataCache.addStructureListener(this);
        DataCache.addTopazDeviceListener(this);
    }


    /**
     * @note Dismisses day view tooltips and unregisters from listeners when stopped.
     */
    @Override
    public void onStop() {
        super.onStop();

        // dismiss tooltips on the visible day views
        pauseDayViews();

        DataCache.removeStructureHistoryListener(this);
        DataCache.removeStructureListener(this);
        DataCache.removeTopazDeviceListener(this);
    }

    // dismiss tooltips on the visible history day views
    private void pauseDayViews() {
        // Only attached children are visited. Month headers and the footer carry no DayRowHolder
        // tag, so the null checks skip them. Any other non-null tag would fail the cast.
        ListView list = getListView();
        for (int i = 0; i < list.getChildCount(); ++i) {
            View view = list.getChildAt(i);
            if (view == null) {
                continue;
            }
            DayRowHolder holder = (DayRowHolder) view.getTag();
            if (holder == null || holder.dayView == null) {
                continue;
            }
            holder.dayView.dismissTooltip();
        }
    }

    /**
     * @note Reloads rows if there is a change to the currently selected structure.
     */
    @Override
    public void onStructureChanged(Structure structure) {
        // Changes to other structures are ignored.
        String currStructureKey = getStructureKey();
        if (structure.getKey().equals(currStructureKey)) {
            reloadRows();
        }
    }

    /**
     * @note Reloads rows if there is a change to the event stream for the
     * currently selected structure.
     */
    @Override
    public void onStructureHistoryChanged(StructureHistory history) {
        String currStructureKey = getStructureKey();
        if (history.getKey().equals(currStructureKey)) {
            reloadRows();
        }
    }

    /**
     * @note Reloads rows if there is a change to the state of the currently selected device.
     */
    @Override
    public void onTopazDeviceChanged(DeviceInfo info) {
        // Compares against the device key, so state changes for other devices in the same
        // structure are ignored.
        String currDeviceKey = getTopazId();
        if (info.getDeviceKey().equals(currDeviceKey)) {
            reloadRows();
        }
    }

    /**
     * @note Reload rows from the current structure and device.
     */
    private void reloadRows() {
        String deviceId = getTopazId();

        // Row states are saved before clearing, so rebuilt rows with the same keys get their
        // condensed state back through getRowState.
        if (rows != null) {
            saveRowStates();
            rows.clear();
        }

        // When the device is offline, rows stays as the cleared list and the empty view is shown.
        DeviceInfo info = DeviceInfo.forSerial(deviceId);
        if (info.isOnline()) {
            rows = buildRows(getActivity(), getStructureKey(), deviceId);
        }

        // The adapter holds this same list instance. Clearing rows above therefore also empties
        // the adapter's data until this call notifies it.
        adapter.setRows(rows);

        updateEmptyText(info);
    }

    /**
     * @note Caches the state for each row, for persistence between
     * fragment recreation.
     */
    private void saveRowStates() {
        // Merges into rowStates. Entries for keys no longer present in rows are kept.
        int toSave = rows.size();
        for (int i = 0; i < toSave; i++) {
            Bundle state = new Bundle();
            HistoryRow row = rows.get(i);
            String rowKey = row.getKey();
            row.saveState(state);
            rowStates.put(rowKey, state);
        }
    }

    /**
     * @note Saves the row state for all rows. The state is retrieved in
     * {@link #restoreRowStates(Bundle)}.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (rows == null) {
            return;
        }

        // keys and states are parallel arrays of equal length, and restoreRowStates pairs them by
        // index.
        int size = rows.size();
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];

        for (int i = 0; i < size; i++) {
            Bundle rowState = new Bundle();
            HistoryRow row = rows.get(i);
            row.saveState(rowState);
            keys[i] = row.getKey();
            states[i] = rowState;
        }

        state.putStringArray(STATE_KEY_ROW, keys);
        state.putParcelableArray(STATE_KEY_ROW_STATE, states);
    }

    /**
     * @note Restores the row states from a saved instance bundle.
     * The bundle is saved in
     * {@link #onSaveInstanceState(Bundle)}.
     */
    private Map<String, Bundle> restoreRowStates(Bundle savedInstance) {
        // With no saved instance a fresh empty map is returned. Otherwise the existing map is
        // cleared, refilled and returned.
        if (savedInstance == null) {
            return new HashMap<String, Bundle>();
        }

        rowStates.clear();
        String[] rowKeys = savedInstance.getStringArray(STATE_KEY_ROW);
        Parcelable[] stateValues = savedInstance.getParcelableArray(STATE_KEY_ROW_STATE);

        // Both arrays must come from onSaveInstanceState(Bundle), with equal length and matching
        // order.
        for (int i = 0; i < rowKeys.length; i++) {
            String key = rowKeys[i];
            Bundle value = (Bundle) stateValues[i];
            rowStates.put(key, value);
        }

        return rowStates;
    }

    /**
     * @return The cached {@link Bundle} for the row corresponding to {@code key}.
     * May return null if there is no corresponding state for {@code key}.
     */
    private Bundle getRowState(String key) {
        // Can return null; every restoreState implementation must accept null.
        return rowStates == null ? null : rowStates.get(key);
    }

    /**
     * @note Create a new list of {@code HistoryRow} (a month header row followed by
     * a row for each day) to display in a {@code ListView}.
     */
    private ArrayList<HistoryRow> buildRows(Context context, String structureId, String serial) {
        ArrayList<HistoryRow> rows = new ArrayList<HistoryRow>();
        // Day rows and the builder use the structure's regional zone for day boundaries.
        TimeZone zone = DateUtils.getTimeZoneOrDefault(DataCache.getStructure(structureId).getRegion());

        DeviceInfo info = DataCache.getTopazDevice(serial);
        EventMap map = EventMap.find(structureId);

        // A missing or empty EventMap, or no events for this serial, returns an empty list, which
        // brings up the empty view.
        if (map == null || map.size() == 0) {
            return rows;
        }

        List<Event> events = map.getEvents(serial);
        if (events == null || events.size() == 0) {
            return rows;
        }

        HistoryRowBuilder builder = new HistoryRowBuilder(map, info, zone);

        Map<Integer, List<Event>> eventsByDay = builder.getRowsByDay();
        int startDay = builder.getStartDay();
        int endDay = builder.getEndDay();

        // -1 never equals a 0-based month, so the first day always gets a header.
        int currentMonth = -1;
        // make the newest events first
        for (int i = endDay; i >= startDay; i--) {
            // Iterating down from endDay puts the newest day first. A header is inserted each time
            // the month changes, so each header precedes its own days. Example: days in months 3,
            // 3, 2 give header 3, day, day, header 2, day. If startDay is greater than endDay, no
            // rows are built.
            long day = DateUtils.daysToMillis(i);
            int month = monthOf(day);

            // Monthly row
            if (currentMonth != month) {
                // start a header row for the new month
                HistoryRow monthRow = new MonthHeaderRow(context, day);
                // Saved state is found by key, which combines the start instant with the row type.
                monthRow.restoreState(getRowState(monthRow.getKey()));
                rows.add(monthRow);
                currentMonth = month;
            }

            // Day row
            List<Event> dayEvents = eventsByDay.get(i);
            // A day with no events still gets a row, with an empty list.
            if (dayEvents == null) {
                dayEvents = new ArrayList<Event>();
            }

            HistoryRow dayRow = new DayRow(context, day, dayEvents, zone);
            dayRow.restoreState(getRowState(dayRow.getKey()));
            rows.add(dayRow);
        }

        return rows;
    }

    /**
     * @return the UI key for the currently selected device.
     */
    private String getTopazId() {
        // Reads the device key stored by newInstance.
        return getArguments().getString(ARG_KEY_DEVICE);
    }

    /**
     * @return the UI key for the currently selected `Structure`.
     */
    private String getStructureKey() {
        return getArguments().getString(ARG_KEY_STRUCTURE);
    }

    /**
     * Written by newInstance and read by getTopazId and getStructureKey.
     */
    static final String ARG_KEY_STRUCTURE = "structure_key";
    static final String ARG_KEY_DEVICE = "topaz_id";
    /**
     * Bundle keys written by onSaveInstanceState(Bundle) and read by restoreRowStates.
     */
    private static final String STATE_KEY_ROW = "row_key";
    private static final String STATE_KEY_ROW_STATE = "row_state";

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                       int nextAnim) {
        // Only the exiting direction animates, with a fade over animationDuration. Entering
        // returns null.
        if (!enter) {
            return ViewUtils.createAlphaAnimation(animationDuration);
        }

        return null;
    }

}
