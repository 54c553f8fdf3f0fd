/*
 * Lists the months in which the air filter could last have been changed, and writes the picked
 * month back to the thermostat as its filter reminder date. getItems builds the row labels and
 * fills timestampByIndex, which maps each row position to an epoch-seconds value. onListItemClick
 * reads that map to send the choice. refreshSelection scans the same map to highlight the row
 * whose month matches the device's stored reminder date. Between onResume and onPause the fragment
 * listens for device changes and re-runs refreshSelection when its own device changes.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class FilterDatePickerFragment extends SettingsPickerFragment implements StateListener {

    /**
     * Maps row position to UTC epoch seconds, and the trailing 'before' row stores 1 instead of a
     * real date. getItems clears and rebuilds it on every call, so the other methods only find
     * entries after getItems has run.
     */
    private final SparseIntArray timestampByIndex = new SparseIntArray();

    public FilterDatePickerFragment() {
        super();
    }

    /**
     * Rows are matched by calendar month and year in UTC, not by exact timestamp. For example, a
     * stored value of 1 falls in January 1970, and so does the 'before' row's value of 1, so that
     * row is selected. A stored 0, or a month that no row holds, selects -1.
     */
    @Override
    protected void refreshSelection() {
        final int reminderDate = DataCache.getDeviceModel(getSettingsKey()).getFilterReminderDate();
        if (reminderDate != 0) {
            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis((long) reminderDate * 1000L);
            final int month = calendar.get(Calendar.MONTH);
            final int year = calendar.get(Calendar.YEAR);

            int key = -1;
            for (int i = 0; i < timestampByIndex.size(); i++) {
                calendar.setTimeInMillis((long) timestampByIndex.valueAt(i) * 1000L);
                final int month2 = calendar.get(Calendar.MONTH);
                final int year2 = calendar.get(Calendar.YEAR);
                if (month == month2 && year == year2) {
                    key = timestampByIndex.keyAt(i);
                    break;
                }
            }
            selectItem(key, true);
        } else {
            selectItem(-1, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCache.addDeviceListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener(this);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        final ThermostatUpdateBuilder settings = new ThermostatUpdateBuilder();
        // The list position is used directly as the map key, which matches the order in which
        // getItems added the rows.
        settings.setFilterChangedDate(getSettingsKey(), timestampByIndex.get(position));
        Main.instance.getNestService()
                .scheduleRequest("setting_air_filter_change_date", settings.getPendingUpdates());
        getFragmentChangeListener().onDone();
    }

    @Override
    public String[] getItems() {
        timestampByIndex.clear();
        final DeviceData device = DataCache.getDeviceModel(getSettingsKey());
        // When no device is cached, the list is empty and the map stays empty.
        if (device == null) {
            return new String[0];
        }
        final List<String> items = new ArrayList<>();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM yyyy");
        final SimpleDateFormat monthOnlyFormatter = new SimpleDateFormat("MMMM");

        final int currentReminderTimestamp = device.getFilterReminderDate();
        final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        /**
         * Figure out how many months are in between the existing value and today's date so we know
         * whether to show the previous value in the list.
         */
        calendar.setTimeInMillis((long) currentReminderTimestamp * 1000L);
        final int currentMonthZeroIndexed = calendar.get(Calendar.MONTH);
        final int currentYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(SyncedClock.getCurrentTimeMillis());
        final int todayMonthZeroIndexed = calendar.get(Calendar.MONTH);
        final int todayYear = calendar.get(Calendar.YEAR);

        // The check for a value above 1 skips the unset (0) and 'before' (1) markers. For example,
        // a reminder in March and today in September of the same year give 0*12 + (8 - 2) + 1 = 7,
        // which exceeds 6. So 'March yyyy' is listed first at position 0, and every later row
        // moves down by one.
        if (currentReminderTimestamp > 1 &&
                monthsBetween(currentMonthZeroIndexed, currentYear, todayMonthZeroIndexed, todayYear) > 6) {
            calendar.setTimeInMillis((long) currentReminderTimestamp * 1000L);
            items.add(dateFormatter.format(calendar.getTime()));
            this.timestampByIndex.put(items.size() - 1, currentReminderTimestamp);
        }

        /**
         * Always show this month on the list.
         */
        items.add(getString(R.string.setting_air_filter_reminder_date_picker_this_month));
        // Anchors on the 15th at 00:00 UTC so the month steps below never roll over a short month.
        // It also keeps the default-zone formatters, which are at most 14 hours off UTC, printing
        // the same month.
        calendar.set(todayYear, todayMonthZeroIndexed, 15, 0, 0, 0);
        this.timestampByIndex.put(items.size() - 1, (int) (calendar.getTimeInMillis() / 1000L));

        /**
         * Add the 5 months before this one.
         */
        for (int i = 0; i < 5; i++) {
            // With today in September, the loop adds August, July, June, May and April, and leaves
            // the calendar on April for the 'before' label.
            calendar.add(Calendar.MONTH, -1);
            items.add(monthOnlyFormatter.format(calendar.getTime()));
            this.timestampByIndex.put(items.size() - 1, (int) (calendar.getTimeInMillis() / 1000L));
        }

        /**
         * Always show an entry for before the earliest listed month.
         */
        items.add(TemplateFormatter.fromResource(getResources(), R.string.setting_air_filter_reminder_date_picker_before)
                .withResourceKey(R.string.p_setting_air_filter_reminder_date_picker_before_month, monthOnlyFormatter.format(calendar.getTime()))
                .toString());
        // 1 is the marker that FilterReminderFragment displays as an unknown date.
        this.timestampByIndex.put(items.size() - 1, 1);

        final String[] retval = new String[items.size()];
        items.toArray(retval);
        return retval;
    }

    private static int monthsBetween(
            final int currentMonthZeroIndexed,
            final int currentYear,
            final int todayMonthZeroIndexed,
            final int todayYear) {
        // Counts months inclusively: the same month gives 1 and the previous month gives 2.
        return ((todayYear - currentYear) * 12) + (todayMonthZeroIndexed - currentMonthZeroIndexed) + 1;
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.setting_air_filter_reminder_date_description);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_air_filter_reminder_date_title);
    }

    @Override
    public void onThermostatChanged(DeviceData device) {
        if (device.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

}
