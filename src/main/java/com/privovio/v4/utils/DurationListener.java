/*
 * Receives each recomputed status and duration text; both are empty at expiry.
 */
package com.privovio.v4.utils;

public interface DurationListener {
    void onDurationChanged(String statusString, String durationString);
}
