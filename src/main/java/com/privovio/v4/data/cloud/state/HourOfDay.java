package com.privovio.v4.data.cloud.state;

import com.caltanix.android.framework.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Models the 24 hours of a day plus UNSET, each holding its hour, its start in seconds and two
 * display labels, and converts hours or seconds back to a constant. Labels are formatted once,
 * when the enum is initialised, in the default locale of that moment. toString picks the 12- or
 * 24-hour label on each call, and getHourLabels builds a fresh array for all hours.
 */
public enum HourOfDay {
    H0(0),
    H1(1),
    H2(2),
    H3(3),
    H4(4),
    H5(5),
    H6(6),
    H7(7),
    H8(8),
    H9(9),
    H10(10),
    H11(11),
    H12(12),
    H13(13),
    H14(14),
    H15(15),
    H16(16),
    H17(17),
    H18(18),
    H19(19),
    H20(20),
    H21(21),
    H22(22),
    H23(23),
    UNSET(-1);

    private final String label;
    private final String twentyFourHourLabel;
    private final int seconds;
    private final int hour;

    /**
     * The calendar starts at the current time, but only the hour is printed, so the minutes and
     * the date do not affect the labels. For UNSET, the lenient default Calendar rolls -1 back to
     * hour 23 of the previous day, so its labels match hour 23.
     */
    private HourOfDay(int hour) {
        final SimpleDateFormat FORMAT = new SimpleDateFormat("h a");
        final SimpleDateFormat TWENTY_FOUR_HOUR_FORMAT = new SimpleDateFormat("H");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        label = FORMAT.format(calendar.getTime());
        twentyFourHourLabel = TWENTY_FOUR_HOUR_FORMAT.format(calendar.getTime());
        // UNSET gets -3600, a value no other constant shares.
        seconds = hour * 3600;
        this.hour = hour;
    }

    @Override
    public String toString() {
        return LocaleUtils.is24HourFormat() ? twentyFourHourLabel : label;
    }

    public static HourOfDay fromHour(int hour) {
        for (HourOfDay hourOfDay : HourOfDay.values()) {
            if (hourOfDay.hour == hour) {
                return hourOfDay;
            }
        }
        return UNSET;
    }

    public int getHour() {
        return hour;
    }

    public int getSeconds() {
        return seconds;
    }

    /**
     * Only an exact match counts: 7200 gives the constant for hour 2, while 5400 yields UNSET.
     */
    public static HourOfDay fromSeconds(int seconds) {
        for (HourOfDay hourOfDay : HourOfDay.values()) {
            if (hourOfDay.seconds == seconds) {
                return hourOfDay;
            }
        }
        return UNSET;
    }

    /**
     * The index equals the hour, so element 13 reads "13" in 24-hour format or something like "1
     * PM" in an English 12-hour locale. The format is chosen once per call.
     */
    public static String[] getHourLabels() {
        final Calendar CALENDAR = Calendar.getInstance();
        CALENDAR.set(Calendar.MINUTE, 0);
        CALENDAR.set(Calendar.SECOND, 0);

        final SimpleDateFormat FORMAT = new SimpleDateFormat(LocaleUtils.is24HourFormat() ? "H" : "h a");


        List<String> hourStrings = new ArrayList<String>(24);
        for (int hour = 0; hour < 24; hour++) {
            CALENDAR.set(Calendar.HOUR_OF_DAY, hour);
            hourStrings.add(FORMAT.format(CALENDAR.getTime()));
        }

        String[] returnHourStrings = new String[24];
        hourStrings.toArray(returnHourStrings);
        return returnHourStrings;
    }
}
