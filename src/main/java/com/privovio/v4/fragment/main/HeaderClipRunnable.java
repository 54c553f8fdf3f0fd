/*
 * Sets the header layout's clip rectangle, reached through the held listener's fragment, to run
 * from the top-left corner to the layout's current width and the shrunk header height.
 */
package com.privovio.v4.fragment.main;

class HeaderClipRunnable implements Runnable {
    private final HeaderExpandListener transitionListener;

    HeaderClipRunnable(HeaderExpandListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    @Override
    public void run() {
        transitionListener.fragment.headerLayout.setClipRect(
                0, 0, transitionListener.fragment.headerLayout.getWidth(), transitionListener.fragment.shrunkHeaderHeight);
    }
}
