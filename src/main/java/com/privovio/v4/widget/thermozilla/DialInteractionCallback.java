/*
 * Callbacks for a dial gesture: its start, each drag with a value, and release with a value.
 */
package com.privovio.v4.widget.thermozilla;

public interface DialInteractionCallback {
    void onDrag(double d);

    void onRelease(double d);

    void onDragStart();
}
