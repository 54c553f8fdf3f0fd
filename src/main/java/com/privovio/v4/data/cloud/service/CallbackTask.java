/*
 * Wraps a response and a listener in a Runnable, so the listener's onResult receives that response
 * on whatever thread runs the task.
 */
package com.privovio.v4.data.cloud.service;

class CallbackTask implements Runnable {

    final RequestHandler owner;
    final CZResponse response;
    final ResultListener handler;

    CallbackTask(RequestHandler owner, ResultListener resultListener, CZResponse response) {
        this.owner = owner;
        this.handler = resultListener;
        this.response = response;
    }

    @Override
    public void run() {
        handler.onResult(response);
    }
}
