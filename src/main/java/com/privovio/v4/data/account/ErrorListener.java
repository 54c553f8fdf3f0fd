package com.privovio.v4.data.account;

/**
 * Receives the key of a thermostat removed from the cache as a plain string.
 */
public interface ErrorListener {
    void onThermostatRemoved(String str);
}
