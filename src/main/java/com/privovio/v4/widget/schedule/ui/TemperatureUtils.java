/*
 * Converts Fahrenheit to Celsius and fixes the temperature range at 50 to 90 °F, which is 10 to
 * about 32.2 °C.
 */
package com.privovio.v4.widget.schedule.ui;

public final class TemperatureUtils
{
  public static final float fahrenheitToCelsius(float value)
  {
    return ((value - 32) * 5) / 9f;
  }

  public static final float minTemperature = fahrenheitToCelsius(50.0f);
  public static final float maxTemperature = fahrenheitToCelsius(90.0f);
}
