/*
 * Callback interface for touches on the dial's tick ring, one method per touch phase.
 */
package com.privovio.v4.widget.thermozilla;

/**
 * Press and move each pass one double, the position on the ring; release passes nothing.
 */
public interface TicksListener {
    void onPressed(double d);

    void onMoved(double d);

    void onReleased();
}
