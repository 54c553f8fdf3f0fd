/*
 * Runnable that tells the held login activity to begin loading when run.
 */
package com.privovio.v4.activity;

class LoginFinishRunnable implements Runnable {
    final LoginActivity activity;

    LoginFinishRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.beginLoading();
    }
}
