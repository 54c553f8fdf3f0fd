/*
 * Runnable that runs the login activity's login task, the same action as LoginRetryRunnable.
 */
package com.privovio.v4.activity;

class LoginReloadRunnable implements Runnable {
    final LoginActivity activity;

    LoginReloadRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runLoginTask();
    }
}
