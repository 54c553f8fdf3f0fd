/*
 * Callback interface whose single method receives changed DeviceData for a thermostat.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.DeviceData;

public interface StateListener {
    void onThermostatChanged(DeviceData data);
}
