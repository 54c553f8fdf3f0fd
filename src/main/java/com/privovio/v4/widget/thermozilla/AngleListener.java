/*
 * Callback for a press on the dial and each later move, each given an angle.
 */
package com.privovio.v4.widget.thermozilla;

public interface AngleListener {
    public abstract void onPressed(double angle);
    public abstract void onMoved(double angle);
}
