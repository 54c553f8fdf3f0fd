/*
 * Callback interface whose single method receives a changed EnergyHistory instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.EnergyHistory;

public interface BatteryListener {
    void onEnergyChanged(EnergyHistory energy);
}
