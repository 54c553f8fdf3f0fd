package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the host activity to restart pairing from the restart error screen.
 */
public interface RestartErrorListener {

    /**
     * Called from the restart error screen's showExitDialog.
     */
    void onRestartRequested();
}
