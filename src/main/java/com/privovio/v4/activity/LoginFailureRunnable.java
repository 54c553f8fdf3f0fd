/*
 * Runnable that restarts the login flow on the held login activity when run.
 */
package com.privovio.v4.activity;

class LoginFailureRunnable implements Runnable {
    final LoginActivity activity;

    LoginFailureRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.restartLogin();
    }
}
