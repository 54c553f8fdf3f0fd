package com.privovio.v4.widget.thermozilla;

/**
 * A part that controls the dial: it hears the dial's temperature changes.
 */
public interface DialElement extends TemperatureListener {
}
