/*
 * Runnable that sets its panel's pressed state to true when run.
 */
package com.caltanix.android.widget;

final class PressCallback implements Runnable {
    final Panel panel;

    PressCallback(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.setPressed(true);
    }
}
