/*
 * Pairs each display scale with its label and dial limits, all held in Celsius, so callers clamp
 * and step against Celsius values whatever unit is shown. format and formatWithUnit hand the value
 * to TemperatureFormatter for the chosen scale, and fromLabel turns the stored label back into a
 * unit.
 */
package com.privovio.v4.data.cloud.state;

import com.privovio.v4.utils.TemperatureFormatter;

/**
 * The scale a thermostat shows. Temperatures stay in Celsius everywhere; the unit only picks the
 * format, the dial's limits (50 to 90 °F, 9 to 32 °C) and the step of one tap (1 °F or 0.5 °C).
 * toString gives the label the device's "temperature_scale" holds.
 */
public enum TemperatureUnit {
    CELSIUS("C", 9.0F, 32.0F, 0.5F),
    /**
     * The Fahrenheit limits are converted to Celsius once, when the enum is created; the step of
     * 5/9 °C is exactly one degree Fahrenheit.
     */
    FAHRENHEIT("F", TemperatureFormatter.fahrenheitToCelsius(50.0F), TemperatureFormatter.fahrenheitToCelsius(90.0F),
            5.0F / 9.0F);

    private final String label;
    private final float minTemp;
    private final float maxTemp;
    private final float increment;

    TemperatureUnit(final String label, final float minTemp, final float maxTemp, final float increment) {
        this.label = label;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.increment = increment;
    }

    /**
     * Matches "C" or "F" in either case. Anything else gives FAHRENHEIT, the unit the dial starts
     * with.
     */
    public static TemperatureUnit fromLabel(final String label) {
        // Comparing from the constant's label means a null label gives false instead of throwing,
        // so null also falls to FAHRENHEIT.
        return CELSIUS.label.equalsIgnoreCase(label) ? CELSIUS : FAHRENHEIT;
    }

    /**
     * The Celsius temperature in this unit, without the unit: 21.7 gives "21.5" or "71".
     */
    public String format(final float tempC) {
        // Every unit other than CELSIUS goes through the Fahrenheit formatter.
        return this == CELSIUS ? TemperatureFormatter.formatCelsius(tempC) : TemperatureFormatter.formatFahrenheit(tempC);
    }

    /**
     * As format, followed by the degree sign and the label: "21.5°C" or "71°F".
     */
    public String formatWithUnit(final float tempC) {
        return format(tempC) + "\u00b0" + label;
    }

    /**
     * One step of this unit, in Celsius.
     */
    public float getIncrement() {
        return increment;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getRange() {
        // The span in Celsius: 23 for CELSIUS, and (90 − 50) × 5/9 ≈ 22.2 for FAHRENHEIT.
        return maxTemp - minTemp;
    }

    @Override
    public String toString() {
        return label;
    }
}
