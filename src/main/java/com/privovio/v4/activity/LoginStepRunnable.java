/*
 * Wraps the login activity's beginLoading call in a Runnable so it can be posted or passed as an
 * end action.
 */
package com.privovio.v4.activity;

class LoginStepRunnable implements Runnable {

    final LoginActivity activity;

    LoginStepRunnable(LoginActivity loginactivity) {
        super();
        this.activity = loginactivity;
    }

    @Override
    public void run() {
        activity.beginLoading();
    }
}
