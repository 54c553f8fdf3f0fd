/*
 * Periodically recomputes the time remaining until a device's expiration, formats it as a short
 * minutes or hours label plus a status line, and pushes both to a listener. It runs on the handler
 * of the thread that constructed it. start posts the first run, and each run reschedules itself
 * until stop is called or the expiration is reached. The expiration comes from DataCache on every
 * tick and is compared against SyncedClock.
 */
package com.privovio.v4.utils;

import android.content.res.Resources;
import android.os.Handler;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;

/**
 * This class continually update the duration until it timesout.
 */
public class DurationTicker implements Runnable {
    private Handler handler;
    private Resources resources;
    private DurationListener listener;
    private String deviceId;
    /**
     * Never reset, so calling start after stop posts a run that does nothing.
     */
    private boolean stopped = false;

    public DurationTicker(Resources res, String deviceId, DurationListener listener) {
        this.deviceId = deviceId;
        // A Handler created with no arguments binds to the current thread's Looper, so construct
        // the ticker on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.resources = res;
        this.listener = listener;
    }

    public void stop() {
        this.stopped = true;
        this.handler.removeCallbacks(this);
    }

    public void start() {
        this.handler.post(this);
    }

    public void run() {
        if (!stopped) {
            String durationString = "";
            String statusString = "";

            long expirationSecs = DataCache.getDiamond(deviceId).getExpirationSeconds();
            long currentTimeSecs = SyncedClock.getCurrentTimeSeconds();

            long diffSecs = expirationSecs - currentTimeSecs;
            // Both values are rounded halves-up from seconds, e.g. 150 s gives 3 minutes and 5400
            // s gives 2 hours.
            int diffMinutes = Math.round(diffSecs / 60f);
            int diffHours = Math.round(diffSecs / 3600f);
            StringBuilder sb0 = new StringBuilder()
                    .append("Timeout: ").append(expirationSecs)
                    .append(" CurrentMillis: ").append(SyncedClock.getCurrentTimeMillis())
                    .append("Secs: ").append(diffSecs)
                    .append(" Mins: ").append(diffMinutes)
                    .append(" Hrs: ").append(diffHours);
            // The expiry tick still notifies the listener, passing two empty strings.
            if (diffSecs <= 0) {
                // stop due to timeout
                this.stop();
                durationString = "";
                statusString = "";
            } else {
                // Thresholds: up to 90 s shows "1" minute; up to 55 rounded minutes shows that
                // count; up to 90 rounded minutes shows "1" hour; beyond that shows the rounded
                // hours. Example: 3400 s rounds to 57 minutes, which is over 55, so it shows 1
                // hour. 6000 s shows 2 hours.
                if (diffSecs <= 60 + 30) {
                    // < 1:30 minutes
                    durationString = TemplateFormatter.fromResource(resources, R.string.date_format_duration_xshort_minutes)
                            .withResourceKey(R.string.p_date_format_duration_xshort_minutes_minutes, "1")
                            .toString();
                } else if (diffMinutes <= 60 - 5) {
                    // <= 55 minutes
                    durationString = TemplateFormatter.fromResource(resources, R.string.date_format_duration_xshort_minutes)
                            .withResourceKey(R.string.p_date_format_duration_xshort_minutes_minutes, String.valueOf(diffMinutes))
                            .toString();
                } else if (diffMinutes <= 60 * 2 - 30) {
                    // <= 90 minutes
                    durationString = TemplateFormatter.fromResource(resources, R.string.date_format_duration_xshort_hours)
                            .withResourceKey(R.string.p_date_format_duration_xshort_hours_hours, "1")
                            .toString();
                } else {
                    // > 90 minutes
                    durationString = TemplateFormatter.fromResource(resources, R.string.date_format_duration_xshort_hours)
                            .withResourceKey(R.string.p_date_format_duration_xshort_hours_hours, String.valueOf(diffHours))
                            .toString();
                }

                statusString = TemplateFormatter.fromResource(resources, R.string.drawer_panel_fan_running_label)
                        .withResourceKey(R.string.p_drawer_panel_fan_running_label_time, durationString)
                        .toString();
                // Below 120 s the ticker runs every second. Otherwise it runs once a minute, so
                // minute-level labels can lag by up to a minute.
                long delay = 0;
                // update every second under 2 minutes, otherwise every minute
                if (diffSecs < 60 + 60) {
                    // under 2 minute
                    delay = 1000;
                } else {
                    delay = 1000 * 60;
                }
                handler.postDelayed(this, delay);
            }

            if (listener != null) {
                listener.onDurationChanged(statusString, durationString);
            }
        }
    }
}
