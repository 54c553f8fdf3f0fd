package com.privovio.v4.fragment.pairing;

/**
 * Implemented by the host activity to handle the buttons of the Wi-Fi error screen.
 */
public interface WifiErrorListener {
    /**
     * Called from the troubleshooting (top) button.
     */
    void onTroubleshootingRequested();
    /**
     * Called from showExitDialog to retry.
     */
    void onRetryRequested();
}
