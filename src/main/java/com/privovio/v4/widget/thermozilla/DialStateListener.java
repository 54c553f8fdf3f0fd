/*
 * Signals that a change has started, has ended, or was cancelled.
 */
package com.privovio.v4.widget.thermozilla;

public interface DialStateListener {
    void onChangeCancel();

    void onChangeEnd();

    void onChangeStart();
}
