package com.caltanix.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemplateFormatter;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time formatting and calendar day helpers.
 */
public final class DateUtils {

    /**
     * 86,400,000 ms; the day arithmetic below treats every day as exactly this long.
     */
    private static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Null until configure runs. These formatters and the shared Date and Time are mutable, so
     * every method that touches them is synchronized on the class.
     */
    private static SimpleDateFormat dayOfMonthFormat;
    private static SimpleDateFormat monthDayFormat;
    private static SimpleDateFormat shortWeekdayFormat;
    private static final Date sharedDate = new Date();
    private static final Time sharedTime = new Time();

    /**
     * UTC timezone.
     */
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    /**
     * Must run before formatDate, formatShortWeekday or formatDayOfMonth. Each call replaces all
     * three formatters, and the month-day pattern is read from a string resource.
     */
    public static synchronized void configure(final Context context) {
        // Formatter for the day of the month.
        dayOfMonthFormat = new SimpleDateFormat("d");

        // Initializes a short month and day date format from resources.
        monthDayFormat = new SimpleDateFormat(
                context.getString(R.string.date_format_icu_month_day_short));

        // Initializes short weekday date format.
        shortWeekdayFormat = new SimpleDateFormat("EEE");
    }

    /**
     * Despite the parameter names, both values go to Time.set(long), which takes epoch
     * milliseconds; the callers below multiply seconds by 1000. A null zone leaves the Time in the
     * default zone.
     */
    public static boolean isSameDay(final long epochSec, final long compareEpochSec,
                                    final TimeZone timeZone) {
        final Time time = new Time();
        if (timeZone != null) {
            time.switchTimezone(timeZone.getID());
        }
        // Year, month and day are copied out before the same Time is reused for the second value.
        time.set(epochSec);
        final int year = time.year;
        final int month = time.month;
        final int day = time.monthDay;
        time.set(compareEpochSec);
        return (year == time.year && month == time.month && day == time.monthDay);
    }

    /**
     * Determines if the first input occurs on the calendar day after the second.
     */
    public static boolean isTomorrow(final long epochSec, final long compareEpochSec,
                                     final TimeZone timeZone) {
        // Moving the first value back one day turns the question into a same-day test: 10:00
        // Tuesday minus 24 hours is 10:00 Monday, which matches a Monday compare value.
        return isSameDay(epochSec * 1000L - oneDayMillis,
                compareEpochSec * 1000L, timeZone);
    }

    /**
     * Determines if the inputs occur on the same calendar day.
     */
    public static boolean isToday(final long epochSec, final long compareEpochSec,
                                  final TimeZone timeZone) {
        return isSameDay(epochSec * 1000L, compareEpochSec * 1000L,
                timeZone);
    }

    private static boolean isYesterday(final long epochSec, final long compareEpochSec,
                                       final TimeZone timeZone) {
        // Mirror of isTomorrow: adding a day to the first value matches when it falls on the day
        // before the second.
        return isSameDay(epochSec * 1000L + oneDayMillis,
                compareEpochSec * 1000L, timeZone);
    }

    public static String formatDateInDefaultZone(final long epochMillis) {
        return formatDate(epochMillis, TimeZone.getDefault());
    }

    /**
     * Formats the date in the given zone.
     *
     * @param epochMillis the timestamp.
     * @param timeZoneId  the timezone.
     * @return the date formatted in the given timezone.
     */
    public static String formatDateInZone(final long epochMillis, final String timeZoneId) {
        return formatDate(epochMillis, getTimeZoneOrDefault(timeZoneId));
    }

    /**
     * Formats the date for the given timestamp in the specified time zone.
     *
     * @param epochMillis the timestamp.
     * @param timeZone    the timezone.
     * @return the date.
     */
    public static synchronized String formatDate(final long epochMillis, final TimeZone timeZone) {
        // Holds the class lock because setTimeZone changes the shared monthDayFormat; the zone has
        // to be set again before format() on every call.
        final GregorianCalendar calendar = new GregorianCalendar(timeZone);
        calendar.setTimeInMillis(epochMillis);
        monthDayFormat.setTimeZone(timeZone);
        final Date date = calendar.getTime();

        // This is safe since monthDayFormat is only used from synchronized methods.
        return monthDayFormat.format(date);
    }

    /**
     * Formats the day of {@code epochMillis} relative to {@code compareEpochMillis}, both in seconds,
     * in the time zone with the given id.
     */
    public static String formatRelativeDateInZone(final Context context,
                                                  final long epochMillis,
                                                  final long compareEpochMillis,
                                                  final String timeZoneId,
                                                  final boolean quietTense) {
        return formatRelativeDay(context, epochMillis, compareEpochMillis,
                getTimeZoneOrDefault(timeZoneId), quietTense);
    }

    /**
     * Formats the day of {@code epochSec} relative to {@code ourEpochSec} in the given {@link
     * java.util.TimeZone}.
     */
    public static String formatRelativeDate(final Context context, final long epochSec,
                                            final long ourEpochSec, final TimeZone timeZone) {
        return formatRelativeDay(context, epochSec, ourEpochSec, timeZone, false);
    }

    /**
     * Formats the short weekday name of the date.
     *
     * @param dateMillis the absolute date to format.
     * @param timeZone   the time zone to format in.
     * @return The formatted string.
     */
    public static synchronized String formatShortWeekday(final long dateMillis,
                                                         final TimeZone timeZone) {
        // Setting the shared Date, setting the zone and formatting must all happen under the class
        // lock, or another thread could change either between the steps.
        sharedDate.setTime(dateMillis);
        shortWeekdayFormat.setTimeZone(timeZone);
        return shortWeekdayFormat.format(sharedDate);
    }

    /**
     * Formats the day of the month.
     *
     * @param dateMillis the absolute date to format.
     * @param timeZone   the time zone to format in.
     * @return The formatted string.
     */
    public static synchronized String formatDayOfMonth(final long dateMillis,
                                                       final TimeZone timeZone) {
        sharedDate.setTime(dateMillis);
        dayOfMonthFormat.setTimeZone(timeZone);
        return dayOfMonthFormat.format(sharedDate);
    }

    /**
     * Both values are epoch seconds; the first is the one formatted. The checks run in the order
     * tomorrow, today, yesterday, weekday, date, and the first match wins.
     */
    public static String formatRelativeDay(final Context context, final long ourEpochSec,
                                           final long compareEpochSec, final TimeZone timeZone,
                                           final boolean quietTense) {
        String dateString = null;
        final long dateMillis = ourEpochSec * 1000;
        // The day distance is measured in the default zone, not in timeZone, and its sign is
        // dropped, so a date 2 to 6 days before or after gets a weekday name.
        final long julianDay = Math.abs(daysBetween(compareEpochSec * 1000, dateMillis));

        if (isTomorrow(ourEpochSec, compareEpochSec, timeZone)) {
            dateString = context.getResources().
                    getString(R.string.date_format_date_tomorrow_capitalized);
            if (quietTense) {
                // toLowerCase() with no argument uses the default locale.
                dateString = dateString.toLowerCase();
            }

        } else if (isToday(ourEpochSec, compareEpochSec, timeZone)) {
            dateString = context.getResources().getString(R.string.date_format_date_today_capitalized);
            if (quietTense) {
                dateString = dateString.toLowerCase();
            }
        } else if (isYesterday(ourEpochSec, compareEpochSec, timeZone)) {
            dateString = context.getResources().
                    getString(R.string.date_format_date_yesterday_capitalized);
            if (quietTense) {
                dateString = dateString.toLowerCase();
            }

        } else if ((julianDay <= 6) && (julianDay >= 2)) {
            // getWeekdays() is indexed by Calendar.DAY_OF_WEEK (1 for Sunday) with an empty entry
            // at 0, so the lookup needs no adjustment.
            final String[] weekdays = new DateFormatSymbols().getWeekdays();
            final Calendar calendar = Calendar.getInstance();
            if (timeZone != null) {
                calendar.setTimeZone(timeZone);
            }
            calendar.setTime(new Date(dateMillis));
            dateString = weekdays[calendar.get(Calendar.DAY_OF_WEEK)];

        } else {
            // The fallback uses the month-day pattern in the default zone and needs configure to
            // have run.
            dateString = formatDateInDefaultZone(dateMillis);
        }
        return dateString;
    }

    /**
     * Returns a string of the following format "[5|17] [AM|PM]" depends on current user time format
     * and daily schedule time. The only time the minutes will be include is if the time is not on
     * the hour.
     * <p/>
     * {@code timeOfDaySeconds} is the number of seconds from midnight.
     */
    public static String formatTimeOfDay(final long timeOfDaySeconds, final TimeZone timeZone) {
        final long hours = (timeOfDaySeconds / (60L * 60L));
        final Date dailyScheduleDate = new Date(timeOfDaySeconds * 1000L);
        // The test below ignores seconds. 18030 s gives 18000 on both sides and takes the "h a"
        // pattern, while 18060 s gives 18000 against 18060 and takes "h:mm a". In 24-hour mode
        // both branches use "HH:mm", so minutes always show.
        String timeString;

        // If the time is on the hour, then we show include no minutes.
        // If the time is NOT on the hour, we show the minutes.
        if (hours * 60L * 60L == (timeOfDaySeconds / 60L) * 60L) {
            final String timeFormatted = LocaleUtils.is24HourFormat() ? TimeFormat.TIME_24_HR.
                    toString() : TimeFormat.SHORT_TIME.toString();
            final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatted);
            dateFormat.setTimeZone(timeZone);
            timeString = dateFormat.format(dailyScheduleDate);
        } else {
            final String timeFormatted = LocaleUtils.is24HourFormat() ? TimeFormat.TIME_24_HR.
                    toString() : TimeFormat.TIME.toString();
            final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatted);
            dateFormat.setTimeZone(timeZone);
            timeString = dateFormat.format(dailyScheduleDate);
        }
        return timeString;
    }

    /**
     * Formats the time of day in the given timezone.
     *
     * @param timeOfDaySeconds the timestamp expressed in seconds.
     * @param timeZoneId       the timezone.
     * @return the formatted time.
     */
    public static String formatTimeOfDayInZone(final long timeOfDaySeconds,
                                               final String timeZoneId) {
        return formatTimeOfDay(timeOfDaySeconds, getTimeZoneOrDefault(timeZoneId));
    }

    /**
     * Holds the class lock because sharedTime is written. gmtoff is in seconds, hence the division
     * of the millisecond offset. The offset is taken at the instant itself, so a daylight-saving
     * shift in effect then is included.
     */
    private static synchronized int julianDay(final long epochMillis, final TimeZone timeZone) {
        sharedTime.set(epochMillis);
        sharedTime.gmtoff = timeZone.getOffset(epochMillis) / 1000;
        return Time.getJulianDay(epochMillis, sharedTime.gmtoff);
    }

    /**
     * First minus second, both in the default zone: a Wednesday and the Monday before it give 2,
     * and swapped they give -2.
     */
    public static long daysBetween(final long ourEpochMillis, final long compareEpochMillis) {
        final TimeZone mlkTimeZone = TimeZone.getDefault();
        final int firstJulian = julianDay(ourEpochMillis, mlkTimeZone);
        final int secondJulian = julianDay(compareEpochMillis, mlkTimeZone);
        return firstJulian - secondJulian;
    }

    /**
     * gmtOff is in seconds, as Time.getJulianDay expects, and is applied to both instants; the
     * result is the first day minus the second.
     */
    public static int julianDayDifference(final long includeGmtEpochMs,
                                          final long excludeGmtEpochMs, final long gmtOff) {
        return (Time.getJulianDay(includeGmtEpochMs, gmtOff) - Time.getJulianDay(excludeGmtEpochMs,
                gmtOff));
    }

    /**
     * Formats the clock time of {@code epochSec} in the time zone with the given id.
     */
    public static String formatClockTimeInZone(final long epochSec, final String timeZoneId) {
        return formatClockTimeWithSeconds(epochSec, getTimeZoneOrDefault(timeZoneId));
    }

    /**
     * Formats the clock time of {@code epochMs} in the given time zone.
     */
    public static String formatClockTime(final long epochMs, final TimeZone timeZone) {
        final String timeFormatted = LocaleUtils.is24HourFormat() ? TimeFormat.TIME_24_HR.
                toString() : TimeFormat.TIME.toString();

        // A fresh formatter on each call shares no state, so this method needs no lock.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatted);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(epochMs));
    }

    /**
     * Formats the clock time of {@code epochSec}, given in seconds, in the given time zone.
     */
    public static String formatClockTimeWithSeconds(final long epochSec,
                                                    final TimeZone timeZone) {
        return formatClockTime(epochSec * 1000, timeZone);
    }

    /**
     * {@link TimeFormat#TIME} notation in the default time zone.
     */
    public static String formatClockTimeDefault(final long epochSec) {
        // No zone is set, so the formatter uses the default zone. The 24-hour setting selects
        // "HH:mm" instead of "h:mm a".
        final String timeFormatted = LocaleUtils.is24HourFormat() ? TimeFormat.TIME_24_HR.
                toString() : TimeFormat.TIME.toString();

        final SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatted);
        return dateFormat.format(new Date(epochSec * 1000));
    }

    /**
     * Generates days since epoch in the UTC {@link java.util.TimeZone}.
     */
    public static int daysSinceEpoch(final long epochMillis) {
        return toEpochDay(epochMillis, utcZone);
    }

    /**
     * day is widened to long before the multiply, so large counts do not overflow int: 3 gives
     * 259,200,000.
     */
    public static long daysToMillis(final int day) {

        return day * DateUtils.oneDayMillis;
    }

    /**
     * Adding the zone offset moves the instant to local wall time before dividing, so days break
     * at local midnight. With a +2 h zone, 23:00 UTC on epoch day 100 lands on day 101.
     */
    public static int toEpochDay(final long epochMillis, final TimeZone zeroCalendarBasedZone) {
        final int cmpOffset = zeroCalendarBasedZone.getOffset(epochMillis);
        return (int) ((epochMillis + cmpOffset) / DateUtils.oneDayMillis);
    }

    /**
     * <code>formatWithTimeFormat</code> takes the date and returns a date format based upon the
     * TimeFormat enum.
     */
    public static String formatWithTimeFormat(final TimeFormat amWeFormat, final long epochMillis,
                                              final TimeZone timeZone) {
        final DateFormat dateFormat = new SimpleDateFormat(amWeFormat.toString());
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(epochMillis));
    }

    /**
     * Returns the {@link TimeZone} instance for the given {@code timeZoneId}.  Returns the default
     * instance for a null, empty, "UTC" or unknown id.
     */
    public static TimeZone getTimeZoneOrDefault(final String timeZoneId) {
        TimeZone timeZone = TimeZone.getDefault();

        if (timeZoneId != null
                && timeZoneId.length() != 0
                && !timeZone.getID().equals(timeZoneId)
                && !"UTC".equals(timeZoneId)) {
            // TimeZone.getTimeZone returns GMT for an id it does not know, so the id is looked up
            // first and an unknown one keeps the default. The binary search depends on
            // getAvailableIDs returning ids in sorted order.
            int index = Arrays.binarySearch(TimeZone.getAvailableIDs(), timeZoneId);
            if (index >= 0) {
                timeZone = TimeZone.getTimeZone(timeZoneId);
            }
        }
        return timeZone;
    }

    /**
     * Formats the timestamp with the given format in the time zone with the given id.
     *
     * @param amWeFormat   the format to use.
     * @param timeMillis   the epoch milliseconds.
     * @param timeZoneName the time zone id.
     * @return the formatted date as a string.
     */
    public static String formatWithTimeFormatInZone(final TimeFormat amWeFormat, final long timeMillis,
                                                    final String timeZoneName) {
        return formatWithTimeFormat(amWeFormat, timeMillis, getTimeZoneOrDefault(timeZoneName));
    }

    /**
     * Describes how long ago the timestamp was, capping the count of days at 30.
     *
     * @param timestampMs  the epoch millis when the particular event occurred.
     * @return the formatted elapsed time.
     */
    public static String formatTimeAgo(final Resources  resources, final long timestampMs) {
        return formatTimeAgoCapped(resources, timestampMs, 30);
    }

    /**
     * Describes how long ago the timestamp was, with an uncapped count of days.
     *
     * @param timestampMs the epoch millis when the particular event occurred.
     * @return the formatted elapsed time.
     */
    public static String formatTimeAgoUnbounded(final Resources  resources, final long timestampMs) {
        return formatTimeAgoCapped(resources, timestampMs, Long.MAX_VALUE);
    }

    /**
     * Describes how long ago the timestamp was.
     *
     * @param timestampMs the epoch millis when the particular event occurred.
     * @param maxDays     maximum number of days reported.
     * @return the formatted elapsed time.
     */
    public static String formatTimeAgoCapped(final Resources  resources, final long timestampMs,
                                             final long maxDays) {
        final long nowMs = SyncedClock.getCurrentTimeMillis();
        // A future timestamp clamps to zero elapsed and falls through to the less-than-a-minute
        // text.
        final long elapsedMs = nowMs - Math.min(nowMs, timestampMs);
        final float elapsedAprxMins = elapsedMs / 1000.0f / 60.0f;
        final float elapsedAprxHrs = elapsedAprxMins / 60.0f;
        final float elapsedAprxDays = elapsedAprxHrs / 24.0f;
        final long elapsedAbsMins = ((elapsedMs / 1000) / 60);
        final long elapsedAbsHrs = (elapsedAbsMins / 60);
        // The float values choose the branch and the truncated long values supply the count shown.
        // 50 hours is 2.08 days, above 2, and shows 2 days. maxDays caps only this count, not the
        // choice of branch.
        final long elapsedAbsDays = Math.min(elapsedAbsHrs / 24, maxDays);
        String ret;
        // The plural thresholds are strict and the single ones inclusive. Exactly 120 s is 2.0
        // minutes, not above 2, so it gets the one-minute text; 90 minutes is 1.5 hours and gets
        // the one-hour text.
        if (elapsedAprxDays > 2f) {
            ret = TemplateFormatter.fromResource(resources, R.string.date_format_past_more_than_days)
                    .withResourceKey(R.string.p_date_format_past_more_than_days_days,
                            String.valueOf(elapsedAbsDays))
                    .toString();
        } else if (elapsedAprxDays > 1f) {
            ret = resources.getString(R.string.date_format_past_more_than_day);
        } else if (elapsedAprxHrs > 2f) {
            ret = TemplateFormatter.fromResource(resources, R.string.date_format_past_more_than_hours)
                    .withResourceKey(R.string.p_date_format_past_more_than_hours_hours,
                            String.valueOf(elapsedAbsHrs))
                    .toString();
        } else if (elapsedAprxHrs >= 1) {
            ret = resources.getString(R.string.date_format_past_more_than_hour);
        } else if (elapsedAprxMins > 2f) {
            ret = TemplateFormatter.fromResource(resources, R.string.date_format_past_about_minutes)
                    .withResourceKey(R.string.p_date_format_past_about_minutes_minutes,
                            String.valueOf(elapsedAbsMins))
                    .toString();
        } else if (elapsedAprxMins >= 1) {
            ret = resources.getString(R.string.date_format_past_about_minute);
        } else {
            ret = resources.getString(R.string.date_format_past_less_than_minute);
        }
        return ret;
    }

    /**
     * Converts duration seconds to Human Readable form.
     *
     * @param durationSeconds The number of seconds for the duration.
     * @return The duration, where:
     * <ul>
     *   <li>{@code duration < 0} gives an empty string.</li>
     *   <li>{@code duration < 1 minute} displays {@code seconds}.</li>
     *   <li>{@code 1 minute <= duration < 2 minutes} displays one minute.</li>
     *   <li>{@code 2 minutes <= duration < 1 hour} displays {@code minutes}.</li>
     *   <li>{@code 1 hour <= duration < 2 hours} displays one hour and the remaining minutes.</li>
     *   <li>{@code duration >= 2 hours} displays {@code hours and minutes}.</li>
     * </ul>
     */
    public static String formatDurationText(final Resources res, final int durationSeconds) {
        // Despite its name this holds the seconds past the last whole hour, 0 to 3599 for
        // non-negative input, and it is divided by 60 wherever minutes are shown. 3725 s leaves
        // 125.
        final int minutesRemainder = durationSeconds % 3600;
        final boolean durationIsOneMin = durationSeconds < 60;
        final boolean durationBelowTwoMins = durationSeconds < 120;
        final boolean durationUnderOneHr = durationSeconds < 3600;
        final boolean durationBelowTwoHrs = durationSeconds < 7200;
        final boolean remDurationOneMin = minutesRemainder < 60;
        final boolean remDurationUnderTwoMins = minutesRemainder < 120;

        String strDuration;

        // Negative input has to be caught first, since it would otherwise satisfy
        // durationIsOneMin.
        if (durationSeconds < 0) {

            strDuration = "";

        } else if (durationSeconds == 0) {

            // Zero uses the plural seconds text with "0"; only exactly 1 gets the singular text.
            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_seconds).
                    withResourceKey(R.string.p_date_format_duration_seconds_seconds,
                            Integer.toString(durationSeconds)).
                    toString();

        } else if (durationSeconds == 1) {

            strDuration = res.getString(R.string.date_format_duration_second);

        } else if (durationIsOneMin) {

            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_seconds).
                    withResourceKey(R.string.p_date_format_duration_seconds_seconds,
                            Integer.toString(durationSeconds)).
                    toString();

        } else if (durationBelowTwoMins) {

            // 60 to 119 s all read as one minute, and seconds are dropped from here on.
            strDuration = res.getString(R.string.date_format_duration_minute);

        } else if (durationUnderOneHr) {

            // Integer division truncates: 3599 s shows 59 minutes.
            final int durationMins = durationSeconds / 60;
            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_minutes).
                    withResourceKey(R.string.p_date_format_duration_minutes_minutes,
                            Integer.toString(durationMins)).
                    toString();

        } else if (durationBelowTwoHrs && remDurationOneMin) {

            // The remainder tests apply only from here on, so branch order matters: 3600 to 3659 s
            // reads as one hour, and 3660 to 3719 s as one hour and one minute.
            strDuration = res.getString(R.string.date_format_duration_hour);

        } else if (durationBelowTwoHrs && remDurationUnderTwoMins) {

            strDuration = res.getString(R.string.date_format_duration_hour_minute);

        } else if (durationBelowTwoHrs) {

            // 3725 s leaves 125, which gives 2 minutes after the hour.
            final int remDurationMins = minutesRemainder / 60;
            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_hour_minutes).
                    withResourceKey(R.string.p_date_format_duration_hour_minutes_minutes,
                            Integer.toString(remDurationMins)).
                    toString();

        } else if (remDurationOneMin) {

            // From 2 hours up the hour count is plural: 7230 s gives 2 hours with no minutes, 7290
            // s takes the single-minute text, and 7325 s gives 2 hours and 2 minutes.
            final int durationHrs = durationSeconds / 3600;
            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_hours).
                    withResourceKey(R.string.p_date_format_duration_hours_hours,
                            Integer.toString(durationHrs)).
                    toString();

        } else if (remDurationUnderTwoMins) {

            final int durationHrs = durationSeconds / 3600;
            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_hours_minute).
                    withResourceKey(R.string.p_date_format_duration_hours_minute_hours,
                            Integer.toString(durationHrs)).
                    toString();

        } else {

            final int durationHrs = durationSeconds / 3600;
            final int remDurationMins = minutesRemainder / 60;
            strDuration = TemplateFormatter.fromResource(res, R.string.date_format_duration_hours_minutes).
                    withResourceKey(R.string.p_date_format_duration_hours_minutes_hours,
                            Integer.toString(durationHrs)).
                    withResourceKey(R.string.p_date_format_duration_hours_minutes_minutes,
                            Integer.toString(remDurationMins)).
                    toString();

        }

        return strDuration;
    }

    /**
     * Converts duration seconds to Human Readable form in a given context.
     *
     * @param context         The context.
     * @param durationSeconds The duration seconds.
     * @return The Human Readable duration.
     */
    public static String formatDuration(final Context context,
                                        final int durationSeconds) {

        return formatDurationText(context.getResources(), durationSeconds);

    }

}
