/*
 * Receives the temperatures for a DialTarget as an array, both while changing and once set.
 */
package com.privovio.v4.widget.thermozilla;

public interface TemperatureListener {
    void onTemperatureChanged(DialTarget dialTarget, float[] temperatures);

    void onTemperatureSet(DialTarget dialTarget, float[] temperatures);
}
