/*
 * Picks which value a dial action edits: lowTemp, highTemp, or targetTemp for STANDARD.
 */
package com.privovio.v4.widget.thermozilla;

public enum DialTarget {
    LOW,
    HIGH,
    STANDARD
}
