/*
 * Polls a URL with HTTP GET on a background thread until a request completes or a deadline passes,
 * then announces the outcome through a local broadcast. onPostExecute sends an intent carrying the
 * result as a boolean extra. getIntentFilter matches that same action, so receivers can register
 * for it.
 */
package com.privovio.v4.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.caltanix.android.framework.Main;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReachabilityChecker extends AsyncTask<Void, Void, Boolean> {

    private HttpClient httpClient;
    private HttpGet request;
    private long deadlineMillis;
    private long intervalMillis;
    private long lastAttemptMillis;

    /**
     * The deadline is fixed here from SyncedClock, so any wait before the task runs counts against
     * timeoutMillis. A lastAttemptMillis of 0 lets the first attempt start without sleeping.
     */
    public ReachabilityChecker(String url, long intervalMillis, long timeoutMillis) {
        this.lastAttemptMillis = 0L;
        this.httpClient = new DefaultHttpClient();
        request = new HttpGet(url);
        this.deadlineMillis = Math.max(0L, SyncedClock.getCurrentTimeMillis() + timeoutMillis);
        this.intervalMillis = intervalMillis;
    }

    @Override
    protected Boolean doInBackground(final Void... emptyList) {
        return pollUntilReachable(emptyList);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        broadcastResult(result);
    }

    /**
     * Each pass checks the deadline first, then sleeps whatever remains of the interval. For
     * example, with an interval of 1000, a last attempt at 5000 and now at 5300, it sleeps 700
     * before pinging. The deadline is checked only at the top of a pass, so one ping may start
     * after it.
     */
    protected Boolean pollUntilReachable(final Void... emptyList) {
        boolean success = false;
        while (!success) {
            long now = SyncedClock.getCurrentTimeMillis();
            if (now > deadlineMillis) {
                break;
            } else if (now - lastAttemptMillis < intervalMillis) {
                SystemClock.sleep(intervalMillis - (now - lastAttemptMillis));
            }
            success = pingOnce();
            lastAttemptMillis = SyncedClock.getCurrentTimeMillis();
        }
        return success;
    }

    /**
     * Any response, whatever its HTTP status, counts as reachable, because only an IOException
     * marks failure. Other exceptions propagate out of the task.
     */
    private boolean pingOnce() {
        boolean success = false;
        try {
            httpClient.execute(request);
            success = true;
        } catch (IOException ignored) {
        }
        return success;
    }

    protected void broadcastResult(final Boolean result) {
        new StringBuilder("Reachability result: ").append(result);
        LocalBroadcastManager.getInstance(Main.instance).sendBroadcast(createStateIntent(result));
    }

    private Intent createStateIntent(boolean isReachable) {
        Intent intent = new Intent("REACHABILITY_STATE_CHANGED");
        intent.putExtra("REACHABILITY_STATUS", isReachable);
        return intent;
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter("REACHABILITY_STATE_CHANGED");
    }
}
