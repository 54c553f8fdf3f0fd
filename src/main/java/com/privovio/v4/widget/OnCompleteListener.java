package com.privovio.v4.widget;

/**
 * Fires the complete method when a picker animation is done.
 */
public interface OnCompleteListener {
    /**
     * Fired when animation has completed.
     */
    void onComplete();
}
