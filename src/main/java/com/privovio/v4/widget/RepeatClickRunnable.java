/*
 * Repeats clicks on a RepeatingButton, reposting itself after each click with a delay that shrinks
 * toward a 50 ms floor.
 */
package com.privovio.v4.widget;

class RepeatClickRunnable implements Runnable {
    private static final int LONG_PRESS_DELAY = 500;
    private static final int MIN_PRESS_DELAY = 50;
    private static final int PRESS_DELAY_INC = 150;

    final RepeatingButton button;
    private int delay;

    RepeatClickRunnable(RepeatingButton button) {
        this.button = button;
        delay = LONG_PRESS_DELAY;
    }

    @Override
    public void run() {
        button.performClick();
        button.postDelayed(this, delay);
        // The post above uses the old delay, so the gaps run 500, 350, 200, 50 and then stay at
        // 50.
        if (delay > MIN_PRESS_DELAY) {
            delay = Math.max(MIN_PRESS_DELAY, delay - PRESS_DELAY_INC);
        }
    }
}
