/*
 * Static conversions for the schedule: between a temperature and a vertical position, between a
 * position across a week-wide strip and seconds, and from seconds of the day to display text.
 * Temperature bounds fall back to per-unit defaults when null; time maps treat the strip as a week
 * of 604800 seconds, seven 86400-second days.
 */
package com.privovio.v4.widget.schedule.ui;

import android.text.format.DateFormat;

import com.caltanix.android.R;
import com.caltanix.android.framework.LocaleUtils;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

public final class ScheduleTimeUtils
{
    public static final float convertTempToPixel(TemperatureUnit temperatureunit, int i, int j, int k)
    {
        ScheduleTimeUtils.class.getName();
        return convertTempToPixelRange(temperatureunit, i, j, k, null, null);
    }

    /**
     * Maps position i between j and k linearly onto max down to min: i = j gives max, i = k gives
     * min. With the Celsius defaults 9 and 32, j = 0, k = 230 and i = 115, the result is 32 - 23 /
     * 230 * 115 = 20.5.
     */
    public static final float convertTempToPixelRange(TemperatureUnit temperatureunit, int i, int j, int k, Float float1, Float float2)
    {
        ScheduleTimeUtils.class.getName();
        if (float1 == null)
        {
            float1 = temperatureunit == TemperatureUnit.CELSIUS ? 9F : TemperatureUtils.minTemperature;
        }
        if (float2 == null)
        {
            float2 = temperatureunit == TemperatureUnit.CELSIUS ? 32F : TemperatureUtils.maxTemperature;
        }
        float range = float2 - float1;
        return float2 - range / (k - j) * (i - j);
    }

    /**
     * Inverse of convertTempToPixelRange: places temperature f between position i (at max) and j
     * (at min), truncating toward zero before adding i; with the same defaults, i = 0, j = 230 and
     * f = 20.5 give 10 * 11.5 = 115.
     */
    public static final int convertPixelToTemp(TemperatureUnit temperatureunit, float f, int i, int j, Float float1, Float float2)
    {
        ScheduleTimeUtils.class.getName();
        if (float1 == null)
        {
            float1 = temperatureunit == TemperatureUnit.CELSIUS ? 9F : TemperatureUtils.minTemperature;
        }
        if (float2 == null)
        {
            float2 = temperatureunit == TemperatureUnit.CELSIUS ? 32F : TemperatureUtils.maxTemperature;
        }
        return (int)(1.0F / ((float2 - float1) / (j - i)) * (float2 - f)) + i;
    }

    public static final int secondsOfDay(long l1)
    {
        ScheduleTimeUtils.class.getName();
        // Java's remainder keeps the sign, so a negative input gives a negative result; 90000
        // gives 3600.
        return (int)(l1 % 86400L);
    }

    public static final int secondsToPixels(int i, int j)
    {
        ScheduleTimeUtils.class.getName();
        // The week and day constants cancel to a factor of seven: i = 100, j = 50 gives 14.
        return (int)((float)i / j * 604800F / 86400F);
    }

    public static final int pixelsToSeconds(int i, int j)
    {
        ScheduleTimeUtils.class.getName();
        // i / j is the fraction of a week, turned into seconds and folded into one day: i = 350, j
        // = 700 gives 302400, then 43200.
        return secondsOfDay((long)((float)i / j * 604800F));
    }

    public static final int durationToPixels(long l1, int i)
    {
        ScheduleTimeUtils.class.getName();
        // Scales seconds by width i per week: 86400 seconds with i = 700 gives 100.
        return (int)(((float)l1 / 604800F) * (float)i);
    }

    // Rounds seconds to the nearest multiple of the given minute increment
    public static final int snapToIncrement(long l1, int i)
    {
        ScheduleTimeUtils.class.getName();
        // Leftover seconds below a whole minute are dropped before rounding; 500 seconds with i =
        // 15 gives 8 minutes, (8 + 7) / 15 = 1, so 900. An i of zero throws ArithmeticException.
        return (((int)(l1 / 60L) + i / 2) / i) * i * 60;
    }

    public static final String formatTime(long l1)
    {
        ScheduleTimeUtils.class.getName();
        // The hour is taken modulo 24, so values past one day wrap; l1 is then overwritten with
        // the minute.
        long l2 = l1 / 60L / 60L % 24L;
        l1 = l1 / 60L % 60L;
        if (LocaleUtils.isUsLocale())
        {
            if (!LocaleUtils.is24HourFormat())
            {
                if (l2 == 0L && l1 == 0L)
                {
                    return Main.instance.getString(R.string.date_format_time_short_midnight);
                }
                if (l2 == 12L && l1 == 0L)
                {
                    return Main.instance.getString(R.string.date_format_time_short_noon);
                }
                // A second 24-hour check, against the system setting through DateFormat, can still
                // pick the plain H:MM form after the LocaleUtils check chose 12-hour.
                if (DateFormat.is24HourFormat(Main.instance))
                {
                    return String.format("%d:%02d", new Object[] {
                        Long.valueOf(l2), Long.valueOf(l1)
                    });
                }
                // Later hours shift down by 12 and 12 stays 12: 13:05 becomes 1:05 and 12:30 stays
                // 12:30, each with the later suffix, which is appended to the format pattern
                // itself.
                if (l2 >= 12L)
                {
                    l2 -= 12L;
                    if (l2 == 0L)
                    {
                        l2 = 12L;
                    }
                    return String.format((new StringBuilder("%d:%02d")).append(String.format("%S", new Object[] {
                        Character.valueOf((char)80)
                    })).toString(), new Object[] {
                        Long.valueOf(l2), Long.valueOf(l1)
                    });
                } else
                {
                    // Earlier hours keep their value except 0, shown as 12, so 0:30 becomes 12:30
                    // with the earlier suffix.
                    long l3 = l2;
                    if (l2 == 0L)
                    {
                        l3 = 12L;
                    }
                    return String.format((new StringBuilder("%d:%02d")).append(String.format("%S", new Object[] {
                        Character.valueOf((char)65)
                    })).toString(), new Object[] {
                        Long.valueOf(l3), Long.valueOf(l1)
                    });
                }
            } else
            {
                return String.format("%d:%02d", new Object[] {
                    Long.valueOf(l2), Long.valueOf(l1)
                });
            }
        }
        // Outside the US locale the same steps run as in the branch above.
        if (!LocaleUtils.is24HourFormat())
        {
            if (l2 == 0L && l1 == 0L)
            {
                return Main.instance.getString(R.string.date_format_time_short_midnight);
            }
            if (l2 == 12L && l1 == 0L)
            {
                return Main.instance.getString(R.string.date_format_time_short_noon);
            }
            if (DateFormat.is24HourFormat(Main.instance))
            {
                return String.format("%d:%02d", new Object[] {
                    Long.valueOf(l2), Long.valueOf(l1)
                });
            }
            if (l2 >= 12L)
            {
                l2 -= 12L;
                if (l2 == 0L)
                {
                    l2 = 12L;
                }
                return String.format((new StringBuilder("%d:%02d")).append(String.format("%S", new Object[] {
                    Character.valueOf((char)80)
                })).toString(), new Object[] {
                    Long.valueOf(l2), Long.valueOf(l1)
                });
            } else
            {
                long l4 = l2;
                if (l2 == 0L)
                {
                    l4 = 12L;
                }
                return String.format((new StringBuilder("%d:%02d")).append(String.format("%S", new Object[] {
                    Character.valueOf((char)65)
                })).toString(), new Object[] {
                    Long.valueOf(l4), Long.valueOf(l1)
                });
            }
        } else
        {
            return String.format("%d:%02d", new Object[] {
                Long.valueOf(l2), Long.valueOf(l1)
            });
        }
    }
}
