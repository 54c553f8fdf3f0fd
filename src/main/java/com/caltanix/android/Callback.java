/*
 * Declares a single no-argument method, onDone, for implementers to supply.
 */
package com.caltanix.android;

public interface Callback {
    void onDone();
}
