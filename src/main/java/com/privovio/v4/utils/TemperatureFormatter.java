/*
 * Converts between Celsius and Fahrenheit and formats Celsius input for display. A device whose
 * unit is Celsius gets half degrees; any other device gets whole Fahrenheit degrees. The unit is
 * read per device ID, through DataCache in formatTemperature and through DeviceData.parse in
 * formatTemperatureWithDecimal.
 */
package com.privovio.v4.utils;

import android.util.FloatMath;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.state.TemperatureUnit;

public class TemperatureFormatter {
    public static float celsiusToFahrenheit(float tempC) {
        return (1.8f * tempC) + 32.0f;
    }

    public static float fahrenheitToCelsius(float tempF) {
        return (tempF - 32.0f) * 0.5555556f;
    }

    /**
     * Rounds down to a half degree, not to the nearest: 21.3 gives 21.0, 21.7 gives 21.5, and -2.3
     * gives -3 + 0.5 = -2.5.
     */
    public static float roundToHalfDegree(float temp) {
        float floorTemp = FloatMath.floor(temp);
        return (temp - floorTemp < 0.5f ? 0.0f : 0.5f) + floorTemp;
    }

    /**
     * Adding 0.5 before the floor rounds halves up; 21.0 C gives 69.8 + 0.5 = 70.3, and so 70.
     */
    public static int toRoundedFahrenheit(float tempC) {
        return (int) FloatMath.floor(celsiusToFahrenheit(tempC) + 0.5f);
    }

    public static String formatFahrenheit(float tempC) {
        return String.valueOf(toRoundedFahrenheit(tempC));
    }

    public static String formatCelsius(float tempC) {
        return formatHalfDegrees(tempC, false, false);
    }

    /**
     * The sign is written on its own because the int cast drops it between -1 and 0; without that
     * step, -0.5 would print as "0.5". Whole values print as "21", or as "21.0" when
     * addTrailingZeroForOnes is set.
     */
    private static String formatHalfDegrees(float tempC, boolean useUnicodeSuperscript, boolean addTrailingZeroForOnes) {
        String roundedTempString;
        float roundedTemp = roundToHalfDegree(tempC);
        if (roundedTemp % 1.0f != 0.0f) {
            StringBuilder halfBuilder = new StringBuilder();
            halfBuilder.append(roundedTemp < 0.0f ? "-" : "");
            halfBuilder.append(String.valueOf((int) Math.abs(roundedTemp)));
            halfBuilder.append((useUnicodeSuperscript ? "\u2075" : ".5"));
            roundedTempString = halfBuilder.toString();
        } else {
            StringBuilder wholeBuilder = new StringBuilder();
            wholeBuilder.append(String.valueOf((int) Math.floor(roundedTemp)));
            wholeBuilder.append((addTrailingZeroForOnes ? ".0" : ""));
            roundedTempString = wholeBuilder.toString();
        }
        return roundedTempString;
    }

    public static String formatTemperature(float temp, String deviceId) {
        return (DataCache.getDeviceModel(deviceId).getDisplayUnit() == TemperatureUnit.CELSIUS ? formatCelsius(temp) : formatFahrenheit(temp));
    }

    public static String formatTemperatureWithDecimal(float temp, String deviceId) {
        // When DeviceData.parse returns null, the value is shown in Fahrenheit.
        DeviceData deviceData = DeviceData.parse(deviceId);
        return (deviceData != null && deviceData.getDisplayUnit() == TemperatureUnit.CELSIUS ? formatHalfDegrees(temp, false, true)
                : formatFahrenheit(temp));
    }


}
