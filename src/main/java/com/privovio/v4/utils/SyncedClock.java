package com.privovio.v4.utils;

import android.os.SystemClock;

/**
 * A utility class that manages a time anchor that is used to synchronise the clock.
 */
public class SyncedClock {
    // The local clock time (System.currentTimeMillis) at the time we last retrieved the ntp clock time.
    static long startWallClockMillis;

    // The elapsedRealtime clock time at the time we last retrieved the ntp clock time.
    static long startElapsedMillis;

    static {
        // Until an NTP sync completes, the anchor is the device clock, so the synced time starts
        // equal to it.
        startWallClockMillis = System.currentTimeMillis();
        startElapsedMillis = SystemClock.elapsedRealtime();
    }

    // Will return the system clock time accounting for elapsed times since the last ntp recorded time.
    public static long getCurrentTimeMillis() {
        long currentMillis = SystemClock.elapsedRealtime();
        long elapsedSinceRecordedTime = currentMillis - startElapsedMillis;

        // elapsedRealtime ignores user changes to the clock. Example: anchor wall time 1,000,000
        // and elapsed 500; at elapsed 2,500 the result is 1,002,000.
        return startWallClockMillis + elapsedSinceRecordedTime;
    }

    // Will return the current system clock time in seconds.
    public static long getCurrentTimeSeconds()
    {
        return getCurrentTimeMillis() / 1000;
    }

    /**
     * Synchronises the clock using Ntp.
     */
    public static void syncWithNtp()
    {
        NtpSyncTask ntpSyncTask = new NtpSyncTask();
        // Runs asynchronously, so the anchors change later, on the main thread.
        ntpSyncTask.execute(new Void[0]);
    }
}
