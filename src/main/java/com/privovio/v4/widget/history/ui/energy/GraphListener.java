/*
 * Empty marker interface with no methods to implement.
 */
package com.privovio.v4.widget.history.ui.energy;

public interface GraphListener {
}
