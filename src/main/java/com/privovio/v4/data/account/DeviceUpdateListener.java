/*
 * Callback interface whose single method receives a changed DeviceInfo wrapper.
 */
package com.privovio.v4.data.account;

public interface DeviceUpdateListener {
    void onTopazDeviceChanged(DeviceInfo data);
}
