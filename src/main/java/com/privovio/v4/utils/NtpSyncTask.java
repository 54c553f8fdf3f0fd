package com.privovio.v4.utils;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Task for synchronising the current time by requesting it from a Ntp server and converting it to a system time.
 */
class NtpSyncTask extends AsyncTask {

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object doInBackground(Object[] voids) {
        return queryNtpTime((Void[])voids);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostExecute(Object o) {
        applyNtpTime((Long) o);
    }

    protected Long queryNtpTime(Void... voids) {
        SntpClient sntpClient = new SntpClient();
        // Waits up to 10000 ms for the server to reply.
        if (sntpClient.requestNetworkTime("time.nist.gov", 10000)) {
            // Adds the time elapsed since the reply, so the value matches the moment this method
            // returns.
            long now = sntpClient.getNetworkTimeMillis() +
                    SystemClock.elapsedRealtime() -
                    sntpClient.getLastSyncElapsedRealtime();
            return now;
        } else {
            // On failure the anchor is reset to the device clock.
            return System.currentTimeMillis();
        }
    }

    protected void applyNtpTime(Long ntpTime) {
        // Both anchors are set together, so their difference stays consistent.
        SyncedClock.startWallClockMillis = ntpTime;
        SyncedClock.startElapsedMillis = SystemClock.elapsedRealtime();
    }
}
