/*
 * Host callback that receives the Wi-Fi security type the user picked.
 */
package com.privovio.v4.fragment.pairing;

import nl.Weave.DeviceManager.WiFiSecurityType;

public interface SecurityTypeListener {
    void onSecurityTypeChosen(WiFiSecurityType security);
}
