/*
 * Carries one status and, when run, calls onStatus with it on each of the owner's listeners in
 * list order.
 */
package com.privovio.v4.data.cloud.service;

import android.support.annotation.NonNull;

import java.util.Iterator;

class NotifyRunnable implements Runnable {
    final ResponseBroadcaster owner;
    private ResponseCode status;

    NotifyRunnable(ResponseBroadcaster rs) {
        this.owner = rs;
    }

    public void setStatus(@NonNull ResponseCode status) {
        this.status = status;
    }

    public void run() {
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((ResponseListener) it.next()).onStatus(this.status);
        }
    }
}
