/*
 * Runnable that starts the given TierSessionFragment's request when run; run reads only the
 * callback.
 */
package com.privovio.v4.activity;

class LoginBindRunnable implements Runnable {
    final LoginActivity activity;
    final TierSessionFragment callback;

    LoginBindRunnable(LoginActivity activity, TierSessionFragment callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.startRequest();
    }
}
