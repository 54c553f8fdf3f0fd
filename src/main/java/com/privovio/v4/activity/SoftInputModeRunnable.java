/*
 * Sets the stored soft input mode on the activity's window when run, which lets the change be
 * posted to a later main-loop turn.
 */
package com.privovio.v4.activity;

class SoftInputModeRunnable implements Runnable {

    final NestFragmentActivity activity;
    final int softInputMode;

    SoftInputModeRunnable(NestFragmentActivity nestFragmentActivity, int softInputMode2) {
        this.activity = nestFragmentActivity;
        this.softInputMode = softInputMode2;
    }

    @Override
    public void run() {
        this.activity.getWindow().setSoftInputMode(this.softInputMode);
    }
}
