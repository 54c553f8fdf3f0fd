/*
 * Clips the header layout to its full width and the shrunk header height. HeaderTransitionListener
 * posts it for the next animation frame after its transition ends.
 */
package com.privovio.v4.fragment.main;

class HeaderLayoutRunnable implements Runnable {
    final HeaderTransitionListener listener;

    HeaderLayoutRunnable(HeaderTransitionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.header.headerLayout.setClipRect(0, 0, this.listener.header.headerLayout.getWidth(), this.listener.header.shrunkHeaderHeight);
    }
}
