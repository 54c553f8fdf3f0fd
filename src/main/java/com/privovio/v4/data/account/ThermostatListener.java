/*
 * Callback interface whose single method receives a changed ThermostatInfo wrapper.
 */
package com.privovio.v4.data.account;

public interface ThermostatListener {
    void onDiamondChanged(ThermostatInfo i_diamond);
}
