/*
 * Receives the stop choice from DemandResponseSpeedbumpAlert, which passes itself as the argument.
 */
package com.privovio.v4.widget.alerts;

public interface SpeedbumpCancelListener {
    void onSpeedbumpCanceled(NestAlert nestAlert);
}
