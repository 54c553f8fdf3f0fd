/*
 * Converts Celsius to Fahrenheit as 9/5·C + 32: 21.0 gives 69.8, and adding 0.5 then flooring
 * rounds it to 70. Formats Celsius rounded down to a half degree: 21.7 becomes 21.5 and prints
 * "21" plus superscript five. 7.2 becomes 7.0 and prints " 7", with a leading space below ten.
 */
package com.caltanix.android.framework;

import android.util.FloatMath;

public final class TemperatureUtils {

  public static final float celsiusToFahrenheit(float temp) {
    return ((9.0f * temp) / 5.0f) + 32.0f;
  }

  public static int toRoundedFahrenheit(float temp) {
    return (int)FloatMath.floor(celsiusToFahrenheit(temp) + 0.5f);
  }

  public static float roundToHalfDegree(float f) {
    float floor = FloatMath.floor(f);
    return floor + (f - floor < 0.5f ? 0.0f : 0.5f);
  }

  public static String formatTemperature(float temp) {
    float f = roundToHalfDegree(temp);
    if(f < 10.0f) {
      return String.format(Math.floor(f) == f ? " %d" : " %d\u2075", (int)f);
    } else {
      return String.format(Math.floor(f) == f ? "%d" : "%d\u2075", (int)f);
    }
  }

  public static String formatFahrenheit(float temp) {
    return String.format("%d", toRoundedFahrenheit(temp));
  }

}
