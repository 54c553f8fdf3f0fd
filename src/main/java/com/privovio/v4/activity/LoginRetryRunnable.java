/*
 * Runnable that runs the login activity's login task, exactly as LoginReloadRunnable does.
 */
package com.privovio.v4.activity;

class LoginRetryRunnable implements Runnable {
    final LoginActivity activity;

    LoginRetryRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runLoginTask();
    }
}
