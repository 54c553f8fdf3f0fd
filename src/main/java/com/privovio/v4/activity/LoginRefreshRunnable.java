/*
 * Runnable that starts the login activity's pending login when run.
 */
package com.privovio.v4.activity;

class LoginRefreshRunnable implements Runnable {
    final LoginActivity activity;

    LoginRefreshRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPendingLogin();
    }
}
