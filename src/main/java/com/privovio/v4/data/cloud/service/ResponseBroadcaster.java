/*
 * Process-wide fan-out of ResponseCode statuses: each dispatched status is posted to a Handler and
 * delivered there to every registered listener.
 */
package com.privovio.v4.data.cloud.service;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class ResponseBroadcaster {
    private static ResponseBroadcaster instance = null;
    private Handler handler;
    ArrayList<ResponseListener> listeners;

    public static ResponseBroadcaster getInstance() {
        if (instance == null) {
            instance = new ResponseBroadcaster();
        }
        return instance;
    }

    private ResponseBroadcaster() {
        this.listeners = new ArrayList<>();
        // Created lazily by the first getInstance call, so this Handler binds to the looper of the
        // thread making that call.
        this.handler = new Handler();
    }

    /**
     * Each dispatch posts its own notifier instance, so every status is delivered in order.
     */
    public void dispatch(@NonNull ResponseCode status) {
        NotifyRunnable notifier = new NotifyRunnable(this);
        notifier.setStatus(status);
        this.handler.post(notifier);
    }

    public void addListener(@NonNull ResponseListener listener) {
        // Adding a listener that is already present does nothing, so each listener is notified
        // once per status.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(@NonNull ResponseListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
}
