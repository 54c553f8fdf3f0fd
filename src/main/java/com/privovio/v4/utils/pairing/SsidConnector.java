/*
 * Drives an attempt to join a named Wi-Fi network within a time limit. connect registers
 * ScanResultsReceiver, arms TimeoutTask and posts ScanStartTask, and scan starts are spaced at
 * least two seconds apart until a result names the SSID. onSsidLocated then restarts the timeout,
 * calls WifiUtils.connectToOpenNetwork and switches to ConnectivityReceiver2, whose match calls
 * onConnected. The helper classes read and write the package-private fields directly.
 */
package com.privovio.v4.utils.pairing;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.SystemClock;

import com.privovio.v4.utils.WifiUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public final class SsidConnector {

    private static final long SCAN_PERIOD_MILLIS = TimeUnit.SECONDS.toMillis(2);

    private final Handler handler;
    private final Runnable timeoutTask;
    private final Runnable scanTask;
    private final ScanResultsReceiver scanResultsReceiver;
    private final ConnectivityReceiver2 connectivityReceiver;
    private final long timeoutMillis;
    private final Context context;

    final WifiManager wifiManager;
    final ConnectivityManager connectivityManager;
    final String ssid;
    /**
     * Uptime in milliseconds at which ScanStartTask last started a scan. It starts at 0, so unless
     * the device has been up under two seconds the first scan is not delayed.
     */
    long lastScanTime;

    /**
     * The registered flags keep each receiver from being registered or unregistered twice, since
     * unregisterReceiver throws IllegalArgumentException for an unregistered receiver. connecting
     * stays true from connect until cancel, a timeout or a connection.
     */
    private boolean scanReceiverRegistered, connecting, connectivityReceiverRegistered;
    /**
     * The listener is held weakly, so this connector does not keep it alive.
     */
    private WeakReference<SsidConnectionListener> listener;

    public SsidConnector(Context context, String ssid, long timeoutMillis, SsidConnectionListener listener) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.ssid = ssid;
        // A negative timeout becomes 0, which makes the timeout task run on the next pass of the
        // Looper.
        this.timeoutMillis = Math.max(0, timeoutMillis);

        setListener(listener);

        handler = new Handler();
        scanTask = new ScanStartTask(this);
        timeoutTask = new TimeoutTask(this);
        scanResultsReceiver = new ScanResultsReceiver(this);
        connectivityReceiver = new ConnectivityReceiver2(this);
    }

    public void setListener(SsidConnectionListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void connect() {
        if (!connecting) {
            new StringBuilder("Initiating connection to SSID ").append(ssid);
            registerScanReceiver();
            scheduleTimeout();
            scheduleScan();
            connecting = true;
        }
    }

    public void cancel() {
        if (connecting) {
            new StringBuilder("Canceling connection to SSID ").append(ssid);
            connecting = false;
            unregisterConnectivityReceiver();
            unregisterScanReceiver();
            cancelTimeout();
        }
    }

    /**
     * Restarting the timeout gives the join phase the full timeoutMillis. For example, with 30000
     * ms and the SSID found after 20 s, failure comes 30 s later, not 10 s. The scan receiver is
     * dropped so that later results no longer drive this flow.
     */
    final void onSsidLocated() {
        new StringBuilder("Located SSID ").append(ssid);
        scheduleTimeout();
        unregisterScanReceiver();
        WifiUtils.connectToOpenNetwork(ssid);
        registerConnectivityReceiver();
    }

    final void onTimedOut() {
        new StringBuilder("Timed out connecting to ").append(ssid).append(" after ").append(timeoutMillis / 1000L)
                .append(" seconds.");
        connecting = false;
        unregisterScanReceiver();
        unregisterConnectivityReceiver();
        notifyFailed(ssid);
    }

    /**
     * This is reached only through ConnectivityReceiver2, which is registered after onSsidLocated
     * has already removed the scan receiver.
     */
    final void onConnected() {
        new StringBuilder("Connected to SSID ").append(ssid);
        connecting = false;
        cancelTimeout();
        unregisterConnectivityReceiver();
        notifyConnected(ssid);
    }

    /**
     * get() returns null once the listener has been garbage collected, and then nothing is
     * reported.
     */
    private void notifyConnected(String ssid) {
        if (listener != null) {
            SsidConnectionListener listener = this.listener.get();
            if (listener != null) {
                listener.onSsidConnected(ssid);
            }
        }
    }

    private void notifyFailed(String ssid) {
        if (listener != null) {
            SsidConnectionListener listener = this.listener.get();
            if (listener != null) {
                listener.onSsidFailed(ssid);
            }
        }
    }

    private void registerConnectivityReceiver() {
        if (!connectivityReceiverRegistered) {
            connectivityReceiverRegistered = true;
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager
                    .CONNECTIVITY_ACTION));
        }
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiverRegistered) {
            connectivityReceiverRegistered = false;
            context.unregisterReceiver(connectivityReceiver);
        }
    }

    private void registerScanReceiver() {
        if (!scanReceiverRegistered) {
            scanReceiverRegistered = true;
            context.registerReceiver(scanResultsReceiver, new IntentFilter(WifiManager
                    .SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    private void unregisterScanReceiver() {
        if (scanReceiverRegistered) {
            scanReceiverRegistered = false;
            context.unregisterReceiver(scanResultsReceiver);
        }
    }

    /**
     * Removing first keeps at most one pending timeout, so each call restarts the full countdown.
     */
    private void scheduleTimeout() {
        new StringBuilder("Timing out in ").append(timeoutMillis / 1000L).append(" seconds.");
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * The delay is the time left until two seconds after the last scan start. For example, a last
     * scan at 10000 ms with now at 10500 gives 1500 ms. Handler treats a negative delay as zero,
     * and removing first keeps a single pending scan.
     */
    final void scheduleScan() {
        handler.removeCallbacks(scanTask);
        handler.postDelayed(
                scanTask,
                lastScanTime + SCAN_PERIOD_MILLIS - SystemClock.uptimeMillis()
        );
    }

}
