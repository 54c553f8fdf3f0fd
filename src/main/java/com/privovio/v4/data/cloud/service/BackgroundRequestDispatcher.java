package com.privovio.v4.data.cloud.service;

import android.app.IntentService;
import android.content.Intent;

import com.caltanix.android.framework.Main;

import java.util.LinkedList;
import java.util.Queue;

/*
 * A queue of requests to be sent later.
 *
 * Requests are enqueued into the pendingRequests queue. The
 * BackgroundRequestDispatcherService picks the next one up from
 * there and sends it.
 */
public class BackgroundRequestDispatcher {

    /**
     * FIFO queue shared by every service instance.
     */
    static Queue<ObjectRequest> pendingRequests = new LinkedList<ObjectRequest>();

    public static class BackgroundRequestDispatcherService extends IntentService {

        public BackgroundRequestDispatcherService() {
            super(BackgroundRequestDispatcherService.class.getName());
        }

        public BackgroundRequestDispatcherService(String name) {
            super(name);
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            if (BackgroundRequestDispatcher.pendingRequests == null || BackgroundRequestDispatcher.pendingRequests.isEmpty()) {
                BackgroundRequestDispatcherService.class.getSimpleName();
            } else {
                // Each delivered intent sends at most one queued request, so one intent must be
                // started per enqueued request or the remainder stay queued.
                ObjectRequest r = BackgroundRequestDispatcher.pendingRequests.poll();
                Main.instance.enqueueRequest(r);
            }
        }
    }
}
