/*
 * Host callback the Wi-Fi settings error screen uses to retry.
 */
package com.privovio.v4.fragment.pairing;

public interface WifiSettingsErrorListener {
    void onWifiSettingsRetryRequested();
}
