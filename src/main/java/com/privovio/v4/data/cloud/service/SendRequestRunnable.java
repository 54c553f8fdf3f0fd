/*
 * Defers handing an ObjectRequest to the service's request thread until run, on whichever thread
 * executes it.
 */
package com.privovio.v4.data.cloud.service;

class SendRequestRunnable implements Runnable {
    final ObjectRequest request;
    final NestService service;

    SendRequestRunnable(NestService service, ObjectRequest request) {
        this.service = service;
        this.request = request;
    }

    public void run() {
        this.service.requestThread.send(this.request);
    }
}
