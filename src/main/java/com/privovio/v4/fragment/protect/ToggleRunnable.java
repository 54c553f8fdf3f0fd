/*
 * Posted by ToggleClickListener after the view is made visible, so the fragment's fadeIn runs
 * afterwards.
 */
package com.privovio.v4.fragment.protect;

class ToggleRunnable implements Runnable {
    final ToggleClickListener toggleListener;

    ToggleRunnable(ToggleClickListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public void run() {
        toggleListener.owner.fadeIn();
    }
}
